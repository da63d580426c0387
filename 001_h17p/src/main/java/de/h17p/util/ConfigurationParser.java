package de.h17p.util;

import de.h17p.dom.DomUtilities;
import de.h17p.resource.Properties;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parses a XML document with reflection
 * and converts the XML structure into the equivalent classes.
 * This makes of course only sense if there is a complete match
 * between class structure and XML document structure.
 */
public class ConfigurationParser<T>
{

    /**
     * Maps element names to fully qualified class names; used for the root element and for child
     * elements.
     */
    private Properties properties;

    /**
     * Instatiates a new ConfigurationParser with the related properties.
     * @param properties Related properties
     */
    public ConfigurationParser(Properties properties)
    {
        this.properties = properties;
    }

    /**
     * Parses Reader to generate an instance of
     * the passed class
     * @param in Reader containing XML file
     * @param expectedClass class to convert
     * @throws XPathExpressionException thrown if a parsing error occures
     * @throws ParserConfigurationException thrown if a parsing error occures
     * @return Instance of the passed class according to the XML structure
     */
    public T parse(Reader in, Class<T> expectedClass)
            throws IOException, SAXException, ParserConfigurationException, XPathExpressionException
    {
        Document configurationDocument = DomUtilities.parse(in, false, false, false);
        return parse(configurationDocument, expectedClass);
    }

    /**
     * Parses InputStream to generate an instance of
     * the passed class
     * @param in InputStream containing XML file
     * @param expectedClass class to convert
     * @throws XPathExpressionException thrown if a parsing error occures
     * @throws ParserConfigurationException thrown if a parsing error occures
     * @return Instance of the passed class according to the XML structure
     */
    public T parse(InputStream in, Class<T> expectedClass)
            throws IOException, SAXException, ParserConfigurationException, XPathExpressionException
    {
        Document configurationDocument = DomUtilities.parse(in, false, false, false);
        return parse(configurationDocument, expectedClass);
    }

    private T parse(Document configurationDocument, Class<T> expectedClass)
            throws XPathExpressionException, ParserConfigurationException
    {
        List<String> errorMessages = new ArrayList<>();

        String nodeName = expectedClass.getSimpleName();
        // A property whose value is the class name overrides the simple class name as the root
        // element name. With several such keys, which one is used depends on the table's iteration
        // order.
        if (properties.containsValue(expectedClass.getName()))
        {
            Optional<Map.Entry<Object, Object>> keyValue =
                    properties.entrySet().stream()
                            .filter(entry -> entry.getValue().equals(expectedClass.getName()))
                            .findFirst();
            if (keyValue.isPresent())
                nodeName = keyValue.get().getKey().toString();
        }
        // The document element must carry exactly that name.
        Node rootNode = DomUtilities.selectNode(configurationDocument.getDocumentElement(), "/" + nodeName);
        T result = parse((Element) rootNode, expectedClass, errorMessages);

        // Errors from the whole tree are collected and reported together; the partly built result
        // is then discarded.
        if (errorMessages.size() == 0)
            return result;
        else
            throw new ParserConfigurationException(toErrorString(errorMessages));
    }

    private String toErrorString(List<String> errorMessages)
    {
        StringBuilder errors = new StringBuilder();
        for (String errorMessage : errorMessages)
            errors.append(errorMessage).append("\n");
        return errors.toString();
    }

    /**
     * Parses from an XML element the related instance.
     * This method also verifies and adds applicable subelements
     * to the instance
     * @param element Element to parse
     * @param expectedClass Class of the object to create
     * @param errorMessages List which collects errors
     * @return for success the corresponding instance, otherwise null
     */
    public <U> U parse(Element element, Class<U> expectedClass, List<String> errorMessages)
    {
        // Objects are filled in order: attributes, child elements, then text. If instantiation
        // raises InstantiationException, the trimmed text goes to a public String constructor
        // instead, so <Integer>42</Integer> yields 42.
        U result = null;

        try
        {
            result = expectedClass.newInstance(); // needs empty constructor
            addAttributes(result, element.getAttributes(), errorMessages);
            addChildren(result, element.getChildNodes(), errorMessages);

            // Text is not trimmed here, unlike the String constructor path below.
            String value = DomUtilities.getTextValue(element, "");
            if (result instanceof String)
                result = (U) value;
            else
            {
                setValue(result, value, errorMessages);
            }
        } catch (InstantiationException ie) // try String constructor
        {
            String value = DomUtilities.getTextValue(element, "").trim();
            // Empty text cannot go to a String constructor, so it is reported as a missing default
            // constructor.
            if (!value.isEmpty())
            {
                try
                {
                    Constructor<U> stringConstructor = expectedClass.getConstructor(String.class);
                    result = stringConstructor.newInstance(value);
                } catch (NoSuchMethodException | InstantiationException
                        | IllegalAccessException | InvocationTargetException e)
                {
                    errorMessages.add(String.format("The class '%s' could not be instantiated. May be it has no String constructor.",
                            expectedClass.getName()));
                }
            } else
                errorMessages.add(String.format("The class '%s' could not be instantiated. May be it has no default constructor.",
                        expectedClass.getName()));
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e)
        {
            // These failures are printed and an error message is recorded; result stays null
            // or partly filled.
            e.printStackTrace();
            errorMessages.add(String.format("The class '%s' could not be filled: %s",
                    expectedClass.getName(), e));
        }

        return result;
    }

    /*
     * Set text value for node
     */
    private static void setValue(Object parent, String value, List<String> errorMessages)
            throws InvocationTargetException, IllegalAccessException
    {
        try
        {
            // Only text that StringTools.isEmpty does not reject needs a setValue(String) method.
            if (!StringTools.isEmpty(value))
            {
                Method addMethod = parent.getClass().getMethod("setValue", String.class);
                addMethod.invoke(parent, value);
            }
        } catch (NoSuchMethodException nsmEx) // no setValue(String) method
        {
            errorMessages.add(String.format("The method 'setValue(String)' could not be found in %s", parent.getClass().getName()));
        }
    }

    /*
     * Add children to node
     */
    private void addChildren(Object parent, NodeList children, List<String> errorMessages)
            throws ClassNotFoundException,
            NoSuchMethodException,
            InvocationTargetException,
            IllegalAccessException
    {
        for (int i = 0; i < children.getLength(); ++i)
        {
            Node child = children.item(i);
            // Only element children are mapped; text is handled through getTextValue in parse.
            if (child instanceof Element)
                addChild(parent, (Element) child, errorMessages);
        }
    }

    /*
     * Add attributes to node
     */
    private void addAttributes(Object parent, NamedNodeMap attributes, List<String> errorMessages)
            throws InvocationTargetException, IllegalAccessException
    {
        for (int i = 0; i < attributes.getLength(); ++i)
            addAttribute(parent, (Attr) attributes.item(i), errorMessages);
    }

    /*
     * Add a single attribute to node
     */
    private void addAttribute(Object parent, Attr attr, List<String> errorMessages)
            throws InvocationTargetException,
            IllegalAccessException
    {
        setAttribute(attr.getName(), attr.getValue(), parent, errorMessages);
    }

    private void setAttribute(String name, String value, Object parent, List<String> errorMessages)
            throws IllegalAccessException, InvocationTargetException
    {
        try
        {
            // The setter is chosen by the type of a field with the attribute's exact name declared
            // in the object's own class. Inherited fields are not found by getDeclaredField and
            // fall through to the add and set methods below.
            String methodName = getSetMethodName(name);
            // LocalDate and others requires the exact type. So :
            Class<?> type = parent.getClass().getDeclaredField(name).getType();
            Method setMethod = parent.getClass().getMethod(methodName, type);
            callMethod(value, parent, type, setMethod);
        }
        catch (NoSuchMethodException | NoSuchFieldException | InstantiationException nsmEx) // no matching setter, try add and set methods
        {
            // Every public one-argument add or set method of that name, inherited ones included,
            // is tried, and each one that accepts the value is called, so several overloads can all
            // receive it.
            String methodName = getAddMethodName(name);
            List<Method> methods = Arrays.stream(parent.getClass().getMethods())
                    .filter(method -> (method.getName().equals(methodName) || method.getName().equals(getSetMethodName(name))) &&
                            method.getParameterCount() == 1)
                    .collect(Collectors.toList());

            boolean called = false;
            for (Method method : methods)
            {
                try
                {
                    callMethod(value, parent, method.getParameterTypes()[0], method);
                    called = true;
                } catch (InstantiationException | NoSuchMethodException e)
                {
                    // expected for overloaded add methods
                }
            }
            if (!called)
                errorMessages.add(String.format("The method '%s(String)' could not be found in %s", methodName, parent.getClass().getName()));
        }
    }

    private void callMethod(String value, Object parent, Class<?> type, Method setMethod)
            throws InvocationTargetException, IllegalAccessException, InstantiationException,
            NoSuchMethodException
    {
        // Conversion is chosen by parameter type: primitives, String, LocalDate, LocalDateTime,
        // otherwise a public String constructor of the type, which throws NoSuchMethodException if
        // missing.
        if (type.isPrimitive())
        {
            callPrimitiveSetter(type, value, setMethod, parent);
        } else if (String.class.isAssignableFrom(type))
        {
            setMethod.invoke(parent, value);
        } else if (LocalDate.class.isAssignableFrom(type))
        {
            callLocalDateSetter(value, setMethod, parent);
        } else if (LocalDateTime.class.isAssignableFrom(type))
        {
            callLocalDateTimeSetter(value, setMethod, parent);
        } else
        {
            setMethod.invoke(parent, type.getConstructor(String.class).newInstance(value));
        }
    }

    private void callLocalDateSetter(String value, Method setMethod, Object parent)
            throws InvocationTargetException, IllegalAccessException
    {
        // Only the first 10 characters, the yyyy-MM-dd part, are parsed, so a trailing time is
        // ignored; a shorter value throws StringIndexOutOfBoundsException.
        LocalDate dateValue = LocalDate.parse(value.substring(0, 10), DateTimeFormatter.ISO_DATE);
        setMethod.invoke(parent, dateValue);
    }

    private void callLocalDateTimeSetter(String value, Method setMethod, Object parent)
            throws InvocationTargetException, IllegalAccessException
    {
        LocalDateTime dateValue = LocalDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME);
        setMethod.invoke(parent, dateValue);
    }

    /**
     * A null value is ignored without an error message; a char takes the first character. Number
     * format failures propagate out of parse.
     */
    private void callPrimitiveSetter(Class<?> type, String value, Method setMethod, Object parent)
            throws InvocationTargetException, IllegalAccessException
    {
        if (value != null)
        {
            if (type.getSimpleName().equals("int"))
            {
                setMethod.invoke(parent, Integer.parseInt(value));
            } else if (type.getSimpleName().equals("double"))
            {
                setMethod.invoke(parent, Double.parseDouble(value));
            } else if (type.getSimpleName().equals("long"))
            {
                setMethod.invoke(parent, Long.parseLong(value));
            } else if (type.getSimpleName().equals("float"))
            {
                setMethod.invoke(parent, Float.parseFloat(value));
            } else if (type.getSimpleName().equals("short"))
            {
                setMethod.invoke(parent, Short.parseShort(value));
            } else if (type.getSimpleName().equals("byte"))
            {
                setMethod.invoke(parent, Byte.parseByte(value));
            } else if (type.getSimpleName().equals("char"))
            {
                setMethod.invoke(parent, value.charAt(0));
            } else if (type.getSimpleName().equals("boolean"))
            {
                boolean valueToSet;
                try
                {
                    // Numeric text counts as true when positive, so "2" is true and "0" or "-1"
                    // false. Otherwise only "true", ignoring case, is true.
                    int booleanInt = Integer.parseInt(value);
                    valueToSet = booleanInt > 0;
                } catch (Exception e)
                {
                    valueToSet = Boolean.parseBoolean(value);
                }
                setMethod.invoke(parent, valueToSet);
            }
        }
    }

    /*
     * Add child to node
     */
    private void addChild(Object parent, Element childElement, List<String> errorMessages)
            throws ClassNotFoundException, InvocationTargetException, IllegalAccessException
    {
        String name = childElement.getNodeName();
        // Without a property entry, the child class is looked up by element name in the parent's
        // package, so <Server> under p.Config means p.Server.
        String className = properties.getString(name, null);
        if (className == null)
            className = parent.getClass().getPackage().getName() + "." + name;
        try
        {
            Class clss = Class.forName(className);
            Object instanceToAdd = parse(childElement, clss, errorMessages);
            if (instanceToAdd == null)
                errorMessages.add(String.format("Error parsing %s", className));
            else
            {
                try  // try 'add[NodeName]'
                {
                    // Methods are tried in order: add and set with the element name, then add and
                    // set with the class's simple name; the first existing method wins.
                    callMethod(getAddMethodName(name), parent, instanceToAdd);
                } catch (NoSuchMethodException nameAdd)
                {
                    try  // try 'set[NodeName]'
                    {
                        callMethod(getSetMethodName(name), parent, instanceToAdd);
                    } catch (NoSuchMethodException nameSet)
                    {
                        try  // try 'add[ClassName]'
                        {
                            callMethod(getAddMethodName(clss.getSimpleName()), parent, instanceToAdd);
                        } catch (NoSuchMethodException classNameAdd)
                        {
                            try  // try 'set[ClassName]'
                            {
                                callMethod(getSetMethodName(clss.getSimpleName()), parent, instanceToAdd);
                            } catch (NoSuchMethodException classNameSet)
                            {
                                errorMessages.add(
                                        String.format("No method found to set or add child '%s' to class '%s'",
                                                className, parent.getClass().getName()));
                            }
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e)
        {
            // Set as attribute
            String textValue = DomUtilities.getTextValue(childElement, null);
            // An element with no matching class is treated as a simple value and set like an
            // attribute of that name, using its text.
            setAttribute(name, textValue, parent, errorMessages);
        }
    }

    private void callMethod(String methodName, Object parent, Object instanceToAdd)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        // getMethod matches the exact runtime class of the child, so a method taking a superclass
        // or interface of it is not found.
        Method setMethod = parent.getClass().getMethod(methodName, instanceToAdd.getClass());
        setMethod.invoke(parent, instanceToAdd.getClass().cast(instanceToAdd));
    }

    private String getAddMethodName(String name)
    {
        return getMethodName("add", name);
    }

    private String getSetMethodName(String name)
    {
        return getMethodName("set", name);
    }

    private String getMethodName(String prefix, String name)
    {
        // Only the first character is upper-cased: "port" gives "setPort", "x" gives "setX".
        return prefix + Character.toUpperCase(name.charAt(0)) + (name.length() == 1 ? "" : name.substring(1));
    }
}
