/*
 * Gives the application's data layer its reads and writes by posting form fields over HTTPS to
 * server-side scripts under "/dcv/" on the host from DataBaseProperties.getScriptDestination().
 * Each public method packs its arguments into form fields, either plain values or XML text built
 * by the private create helpers. It sends them through executeHttpRequest and turns the trimmed
 * response body into DTOs with XmlEntityBuilder, or hands it back as text or decoded bytes. One
 * CloseableHttpClient, built in the constructor with basic credentials for that host, serves every
 * call until close() is called. Request and parse failures mostly surface as the unchecked
 * DataBaseException carrying the response body, while a few lookups fall back to an empty string
 * instead.
 */
package de.h17p.dcv.database.http;

import de.h17p.dcv.database.CommunicationDTO;
import de.h17p.dcv.database.DataBaseProperties;
import de.h17p.dcv.database.LoginFailedException;
import de.h17p.dcv.database.dto.AccessoryDTO;
import de.h17p.dcv.database.dto.AddressDTO;
import de.h17p.dcv.database.dto.BookingDTO;
import de.h17p.dcv.database.dto.BookingRequestDTO;
import de.h17p.dcv.database.dto.CarCalendarDTO;
import de.h17p.dcv.database.dto.CarDTO;
import de.h17p.dcv.database.dto.CountryDTO;
import de.h17p.dcv.database.dto.CustomerDTO;
import de.h17p.dcv.database.dto.FontTypeDTO;
import de.h17p.dcv.database.dto.FormDTO;
import de.h17p.dcv.database.dto.InvoiceDTO;
import de.h17p.dcv.database.dto.InvoiceTypeDTO;
import de.h17p.dcv.database.dto.MessageLineDTO;
import de.h17p.dcv.database.dto.PartnerCarDTO;
import de.h17p.dcv.database.dto.PartnerDTO;
import de.h17p.dcv.database.dto.SeasonDTO;
import de.h17p.dcv.database.dto.SeasonDayDTO;
import de.h17p.dcv.database.dto.TitleDTO;
import de.h17p.dcv.database.dto.TreeChildDTO;
import de.h17p.dcv.database.dto.UserDTO;
import de.h17p.dcv.database.dto.UserTabDTO;
import de.h17p.dcv.database.dto.offer.InvoiceAccessoryDTO;
import de.h17p.dcv.database.dto.offer.InvoiceCarDTO;
import de.h17p.dcv.database.dto.offer.OfferDTO;
import de.h17p.dcv.error.DataBaseException;
import de.h17p.dcv.model.CarCalendar;
import de.h17p.dcv.model.ModelHelper;
import de.h17p.dcv.model.SeasonType;
import de.h17p.dcv.wp.booking.BookingForm;
import de.h17p.dom.DomUtilities;
import de.h17p.resource.Properties;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Apart from the shared client the class keeps no per-call state, so calls are independent of each
 * other. The methods fall into reads that parse DTO lists, writes that post serialized XML and
 * parse back the stored row, and commands whose response is ignored or returned as text.
 */
public class H17PHttpClient {

    /**
     * Used by executeHttpRequest and the XML builder helpers through throwing(), which Log4j
     * records at TRACE level; the public methods report parse errors with printStackTrace instead.
     */
    private static final Logger LOGGER = LogManager.getLogger(H17PHttpClient.class.getName());

    /**
     * login and changePassword compare the whole trimmed response body against this text with a
     * case-sensitive equals. A body that merely contains the phrase among other text is not
     * treated as a denial and goes on to parsing or is returned.
     */
    private static final String LOGIN_DENIED = "login denied";

    /**
     * Built once in the constructor and reused by every request this instance sends; close()
     * releases it, after which this instance can no longer send requests.
     */
    private CloseableHttpClient httpClient;

    /**
     * Host, user and password are read from DataBaseProperties once, here, so the credentials stay
     * fixed for this instance. Request URLs, by contrast, call getScriptDestination() again on
     * every method call.
     */
    public H17PHttpClient() {
        CredentialsProvider credsProvider = new BasicCredentialsProvider();
        credsProvider.setCredentials(
                new AuthScope(DataBaseProperties.getScriptDestination(), 443),
                new UsernamePasswordCredentials(
                        DataBaseProperties.getScriptUser(),
                        DataBaseProperties.getScriptPassword()
                )
        );

        // No timeouts, connection limits or other options are set on the builder, so every request
        // runs with the library's defaults.
        this.httpClient = HttpClients.custom()
                .setDefaultCredentialsProvider(credsProvider)
                .build();
    }

    /**
     * Posts the role name as field "role" and parses the response into UserTabDTO entries. The
     * properties map the child element name "TreeItem" to TreeChildDTO for the builder.
     */
    public List<UserTabDTO> findTabsByRole(String roleName) {
        NameValuePair role = new BasicNameValuePair("role", roleName);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findTabsByRole.php",
                role
        );

        try {
            XmlEntityBuilder<UserTabDTO> entityBuilder = new XmlEntityBuilder<>();
            Properties properties = new Properties();
            properties.setProperty("TreeItem", TreeChildDTO.class.getName());
            return entityBuilder.parseEntityList(xmlString, properties, UserTabDTO.class);
        } catch (Exception e) {
            // Any parse failure is printed and then rethrown as the unchecked DataBaseException
            // whose message is the raw response body. An HTML error page or a plain server message
            // is therefore carried to the caller instead of being lost. The same pattern recurs in
            // most methods below.
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Sends user name, password and a fixed version string to login.php. The exact denial text
     * raises LoginFailedException, and any other body is parsed as a list of UserDTO.
     */
    public UserDTO login(String userName, String password) throws DataBaseException, LoginFailedException {

        NameValuePair user = new BasicNameValuePair("user", userName);
        NameValuePair passwd = new BasicNameValuePair("passwd", password);
        // The version literal is sent unchanged with every login attempt; the server script
        // receives it alongside the credentials.
        NameValuePair version = new BasicNameValuePair("version", "1.1.16");

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/login.php",
                user,
                passwd,
                version
        );

        // This check must stay before parsing, because the denial text is not XML and the parser
        // would otherwise turn a plain refusal into a DataBaseException.
        if (xmlString.equals(LOGIN_DENIED)) {
            throw new LoginFailedException();
        }

        try {
            XmlEntityBuilder<UserDTO> entityBuilder = new XmlEntityBuilder<>();
            List<UserDTO> userList = entityBuilder.parseEntityList(xmlString, UserDTO.class);
            // Exactly one parsed user is returned. Zero users, or two or more, give null, so
            // callers must handle null separately from LoginFailedException.
            return userList.size() == 1 ? userList.get(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * The numeric user id is sent as decimal text together with both passwords. Unless the body is
     * the denial text, the trimmed body is returned to the caller unparsed.
     */
    public String changePassword(int userId, String oldPassword, String newPassword) throws DataBaseException,
            LoginFailedException {

        NameValuePair user = new BasicNameValuePair("user", String.valueOf(userId));
        NameValuePair oldPasswd = new BasicNameValuePair("oldPasswd", oldPassword);
        NameValuePair newPasswd = new BasicNameValuePair("newPasswd", newPassword);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/changePwd.php",
                user,
                oldPasswd,
                newPasswd
        );

        if (xmlString.equals(LOGIN_DENIED)) {
            throw new LoginFailedException();
        }
        return xmlString;
    }

    /**
     * Lists the users for one partner id, sent as field "partner". The parsed list is returned as
     * the builder produced it.
     */
    public List<UserDTO> findUsers(int partnerId) {

        NameValuePair partner = new BasicNameValuePair("partner", String.valueOf(partnerId));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findUsers.php",
                partner
        );

        try {
            XmlEntityBuilder<UserDTO> entityBuilder = new XmlEntityBuilder<>();
            List<UserDTO> userList = entityBuilder.parseEntityList(xmlString, UserDTO.class);
            return userList;
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Sends a POST with no form fields, since executeHttpRequest sets no entity for an empty
     * argument list, and returns the trimmed response text.
     */
    public String moveCommunication() {

        return executeHttpRequest("https://" + DataBaseProperties.getScriptDestination() + "/dcv/moveCommunication" +
                ".php");
    }

    /**
     * Looks up one partner by id. It shares getPartnerDTOS with findPartners, so Address and
     * Communication children are mapped the same way in both places.
     */
    public PartnerDTO getPartner(int partnerId) throws DataBaseException {

        NameValuePair partner = new BasicNameValuePair("partner", String.valueOf(partnerId));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findPartner.php",
                partner
        );

        try {
            List<PartnerDTO> partnerList = getPartnerDTOS(xmlString);
            // The first parsed partner is returned, or null when the response holds none. Any
            // further entries are ignored.
            return partnerList.stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }

    }

    /**
     * Posts without parameters and parses every partner in the response, with the same child
     * mappings as getPartner.
     */
    public List<PartnerDTO> findPartners() throws DataBaseException {

        String xmlString = executeHttpRequest("https://" + DataBaseProperties.getScriptDestination() + "/dcv/findPartners" +
                ".php");

        try {
            return getPartnerDTOS(xmlString);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Declares the parser's checked exceptions instead of catching them. getPartner and
     * findPartners wrap its call in their own catch, which adds the response body to the
     * DataBaseException.
     */
    private List<PartnerDTO> getPartnerDTOS(String xmlString) throws SAXException, ParserConfigurationException, IOException {
        XmlEntityBuilder<PartnerDTO> entityBuilder = new XmlEntityBuilder<>();
        Properties properties = new Properties();
        properties.setProperty("Address", AddressDTO.class.getName());
        properties.setProperty("Communication", CommunicationDTO.class.getName());
        List<PartnerDTO> partnerList = entityBuilder.parseEntityList(xmlString, properties, PartnerDTO.class);
        return partnerList;
    }

    /**
     * Sends the five partner-level amounts and the payment type as separate fields; ints go as
     * decimal text. The response body is discarded, so only a failed request surfaces, as
     * DataBaseException from executeHttpRequest.
     */
    public void saveCommonPartnerOptions(
            int partnerId,
            int handOverSumValue,
            int partialPaymentValue,
            String paymentType,
            int finalCleanupPaymentValue,
            int depositAmountValue
    ) {

        NameValuePair partner                     = new BasicNameValuePair("partner", String.valueOf(partnerId));
        NameValuePair handOverSum                 = new BasicNameValuePair("handOverSum", String.valueOf(handOverSumValue));
        NameValuePair partialPayment              = new BasicNameValuePair("partialPayment", String.valueOf(partialPaymentValue));
        NameValuePair partialPaymentType          = new BasicNameValuePair("partialPaymentType", paymentType);
        NameValuePair finalCleanupPayment         = new BasicNameValuePair("finalCleanupPayment", String.valueOf(finalCleanupPaymentValue));
        NameValuePair depositAmount               = new BasicNameValuePair("depositAmount", String.valueOf(depositAmountValue));

        // The URL literal is split by a concatenation, and the pieces join to
        // ".../updateCommonPartnerOptions.php".
        executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/updateCommonPartnerOptions" +                ".php",
                partner,
                handOverSum,
                partialPayment,
                partialPaymentType,
                finalCleanupPayment,
                depositAmount
        );
    }

    /**
     * Posts the partner id under the field name "partner" and parses PartnerCarDTO rows without
     * child mappings.
     */
    public List<PartnerCarDTO> getPartnerCars(int partnerId) throws DataBaseException {

        NameValuePair partner = new BasicNameValuePair("partner", String.valueOf(partnerId));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findPartnerCars.php",
                partner
        );

        try {
            XmlEntityBuilder<PartnerCarDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, PartnerCarDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    public List<InvoiceDTO> getInvoices(int partnerId) throws DataBaseException {

        // This script reads the id from the field "partnerId", whereas several other scripts use
        // "partner". Each field name must match what its own script expects, so they cannot be
        // unified here alone.
        NameValuePair partner = new BasicNameValuePair("partnerId", String.valueOf(partnerId));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findInvoices.php",
                partner
        );

        try {
            XmlEntityBuilder<InvoiceDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, InvoiceDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Serializes the whole invoice with createInvoiceDTOXMLString into the single field "invoice".
     * The first invoice in the response is returned, for example the stored row, or null when the
     * response holds none.
     */
    public InvoiceDTO insertInvoice(InvoiceDTO invoiceDTO) {

        NameValuePair invoice = new BasicNameValuePair("invoice", createInvoiceDTOXMLString(invoiceDTO));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/insertInvoice.php",
                invoice
        );

        try {
            XmlEntityBuilder<InvoiceDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, InvoiceDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Fetches the partner's bookings and leaves parsing to getBookingDTOS, which raises
     * DataBaseException itself.
     */
    public List<BookingDTO> findBookings(int partnerId) throws DataBaseException {
        NameValuePair partner = new BasicNameValuePair("partnerId", String.valueOf(partnerId));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findBookings.php",
                partner
        );

        return getBookingDTOS(xmlString);
    }

    /**
     * Unlike the partner and customer helpers, this one catches its own parse errors, so
     * findBookings and insertBooking need no try block. Customer, Address, InvoiceCar and
     * InvoiceAccessory children are mapped to their DTO classes.
     */
    private List<BookingDTO> getBookingDTOS(String xmlString) {
        try {
            XmlEntityBuilder<BookingDTO> entityBuilder = new XmlEntityBuilder<>();
            Properties properties = new Properties();
            properties.setProperty("Customer", CustomerDTO.class.getName());
            properties.setProperty("Address", AddressDTO.class.getName());
            properties.setProperty("InvoiceCar", InvoiceCarDTO.class.getName());
            properties.setProperty("InvoiceAccessory", InvoiceAccessoryDTO.class.getName());
            return entityBuilder.parseEntityList(xmlString, properties, BookingDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Posts the full booking XML, including its invoice cars and accessories, to
     * insertBooking.php. The first booking parsed from the response is returned, or null.
     */
    public BookingDTO insertBooking(BookingDTO bookingDTO) {

        NameValuePair booking = new BasicNameValuePair("booking", createBookingDTOXMLString(bookingDTO));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/insertBooking.php",
                booking
        );

        return getBookingDTOS(xmlString).stream().findFirst().orElse(null);
    }

    /**
     * Unlike insertBooking, this sends only four values as plain fields: the booking id and the
     * interimBill, invoice and handOverRecord values, each turned to text with String.valueOf.
     * Other booking fields are not sent.
     */
    public BookingDTO updateBooking(BookingDTO bookingDTO) {

        NameValuePair booking = new BasicNameValuePair("booking", String.valueOf(bookingDTO.getId()));
        NameValuePair interimBill = new BasicNameValuePair("interimBill", String.valueOf(bookingDTO.getInterimBill()));
        NameValuePair invoice = new BasicNameValuePair("invoice", String.valueOf(bookingDTO.getInvoice()));
        NameValuePair handOverRecord = new BasicNameValuePair("handOverRecord", String.valueOf(bookingDTO.getHandOverRecord()));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/updateBooking.php",
                booking,
                interimBill,
                invoice,
                handOverRecord
        );

        try {
            XmlEntityBuilder<BookingDTO> entityBuilder = new XmlEntityBuilder<>();
            Properties properties = new Properties();
            // The empty Properties gives the builder no child mappings here, unlike
            // getBookingDTOS, which maps Customer, Address, InvoiceCar and InvoiceAccessory.
            return entityBuilder.parseEntityList(xmlString, properties, BookingDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Parses booking requests for a partner, mapping Customer and Address children, with the same
     * mapping as insertBookingRequest.
     */
    public List<BookingRequestDTO> getBookingRequests(int partnerId) throws DataBaseException {

        NameValuePair partner = new BasicNameValuePair("partnerId", String.valueOf(partnerId));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findBookingRequests.php",
                partner
        );

        try {
            XmlEntityBuilder<BookingRequestDTO> entityBuilder = new XmlEntityBuilder<>();
            Properties properties = new Properties();
            properties.setProperty("Customer", CustomerDTO.class.getName());
            properties.setProperty("Address", AddressDTO.class.getName());
            return entityBuilder.parseEntityList(xmlString, properties, BookingRequestDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Sends two requests in order: the booking id to removeBooking.php, then the wp booking id to
     * removeWpBooking.php. If the first request fails, its DataBaseException stops the method
     * before the second is sent.
     */
    public void removeBookingRequest(int bookingId, int wpBookingId) {

        NameValuePair booking = new BasicNameValuePair("bookingId", String.valueOf(bookingId));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/removeBooking.php",
                booking
        );

        NameValuePair wpBooking = new BasicNameValuePair("wpBookingId", String.valueOf(wpBookingId));

        xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/removeWpBooking.php",
                wpBooking
        );
    }

    /**
     * Posts the request XML from createBookingRequestDTOXMLString under the field "booking" and
     * returns the first parsed request, or null.
     */
    public BookingRequestDTO insertBookingRequest(BookingRequestDTO bookingRequestDTO) {

        NameValuePair booking = new BasicNameValuePair("booking", createBookingRequestDTOXMLString(bookingRequestDTO));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/insertBookingRequest.php",
                booking
        );

        try {
            XmlEntityBuilder<BookingRequestDTO> entityBuilder = new XmlEntityBuilder<>();
            Properties properties = new Properties();
            properties.setProperty("Customer", CustomerDTO.class.getName());
            properties.setProperty("Address", AddressDTO.class.getName());
            return entityBuilder.parseEntityList(xmlString, properties, BookingRequestDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Returns the script's trimmed response for the given booking id unchanged, with no parsing or
     * checks.
     */
    public String encryptBookingId(int bookingId) {

        NameValuePair booking = new BasicNameValuePair("bookingId", String.valueOf(bookingId));

        return executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/encryptLinkParameter.php",
                booking
        );
    }

    /**
     * Sends all accessory ids in a single XML document, each paired with the same booking id.
     */
    public void insertBookingAccessories(int bookingId, List<Integer> accessories) {

        // An empty list sends nothing at all. The list must not be null, since isEmpty() would
        // throw on null.
        if (!accessories.isEmpty()) {
            NameValuePair accessoriesValue = new BasicNameValuePair("accessories", createBookingAccesoryXMLString(bookingId, accessories));

            executeHttpRequest(
                    "https://" + DataBaseProperties.getScriptDestination() + "/dcv/insertBookingAccessories.php",
                    accessoriesValue
            );
        }
    }

    /**
     * Loads all invoice types, mapping each "MessageLine" child to MessageLineDTO.
     */
    public List<InvoiceTypeDTO> getInvoiceTypes() throws DataBaseException {

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findInvoiceTypes.php"
        );

        try {
            XmlEntityBuilder<InvoiceTypeDTO> entityBuilder = new XmlEntityBuilder<>();
            Properties properties = new Properties();
            properties.setProperty("MessageLine", MessageLineDTO.class.getName());
            return entityBuilder.parseEntityList(xmlString, properties, InvoiceTypeDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Posts the type's title and message lines as XML and parses the types the script sends back.
     */
    public InvoiceTypeDTO updateInvoiceType(InvoiceTypeDTO invoiceTypeDTO) {

        NameValuePair invoiceType = new BasicNameValuePair("invoiceType", createInvoiceTypeDTOXMLString(invoiceTypeDTO));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/updateInvoiceType.php",
                invoiceType
        );

        try {
            XmlEntityBuilder<InvoiceTypeDTO> entityBuilder = new XmlEntityBuilder<>();
            Properties properties = new Properties();
            properties.setProperty("MessageLine", MessageLineDTO.class.getName());
            // The response may hold several invoice types, so the one whose id equals the sent id
            // is picked. If no entry matches, null is returned.
            return entityBuilder.parseEntityList(xmlString, properties, InvoiceTypeDTO.class).stream()
                    .filter(savedType -> savedType.getId() == invoiceTypeDTO.getId()).findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Sends a prefix and a year and reads one value from the reply.
     */
    public String findLastInvoiceNumber(String prefixValue, int yearValue) {

        NameValuePair prefix = new BasicNameValuePair("prefix", prefixValue);
        NameValuePair year = new BasicNameValuePair("year", String.valueOf(yearValue));

        String xml = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findLastInvoiceNumber.php",
                prefix,
                year
        );

        try {
            // The result is the text of the response's root element; DomUtilities.getTextValue is
            // given "" as its second argument.
            return DomUtilities.getTextValue(DomUtilities.parse(new StringReader(xml)).getDocumentElement(), "");
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            // A parse failure returns "" instead of throwing. A failed request, however, still
            // raises DataBaseException from executeHttpRequest.
            return "";
        }
    }

    /**
     * Loads all font types with no request parameters and no child mappings.
     */
    public List<FontTypeDTO> getFontTypes() throws DataBaseException {

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findFontTypes.php"
        );

        try {
            XmlEntityBuilder<FontTypeDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, FontTypeDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Lists a partner's offers. "Offer" maps to OfferDTO, and "OfferCar" and "OfferAccessory" map
     * to the invoice car and accessory DTOs, the same mapping used by insertOffer,
     * findOfferByBookingId and findAcceptedBookingRequests.
     */
    public List<OfferDTO> findOffers(int partnerId) {

        NameValuePair partner = new BasicNameValuePair("partnerId", String.valueOf(partnerId));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findOffers.php",
                partner
        );

        try {
            XmlEntityBuilder<OfferDTO> entityBuilder = new XmlEntityBuilder<>();
            Properties properties = new Properties();
            properties.setProperty("Offer", OfferDTO.class.getName());
            properties.setProperty("OfferCar", InvoiceCarDTO.class.getName());
            properties.setProperty("OfferAccessory", InvoiceAccessoryDTO.class.getName());
            return entityBuilder.parseEntityList(xmlString, properties, OfferDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Serializes the offer, its cars and its accessories into the single field "offer" and reads
     * the stored offer back from the response.
     */
    public OfferDTO insertOffer(OfferDTO offerDTO) {
        NameValuePair offer = new BasicNameValuePair("offer", createOfferXMLString(offerDTO));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/insertOffer.php",
                offer
        );

        try {
            XmlEntityBuilder<OfferDTO> entityBuilder = new XmlEntityBuilder<>();
            Properties properties = new Properties();
            properties.setProperty("Offer", OfferDTO.class.getName());
            properties.setProperty("OfferCar", InvoiceCarDTO.class.getName());
            properties.setProperty("OfferAccessory", InvoiceAccessoryDTO.class.getName());
            // This method uses parseEntity for a single OfferDTO, where the other insert methods
            // take the first element of parseEntityList.
            return entityBuilder.parseEntity(xmlString, properties, OfferDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Posts the booking id under the field name "booking" and returns the first matching offer, or
     * null when none is found.
     */
    public OfferDTO findOfferByBookingId(int bookingId) {

        NameValuePair booking = new BasicNameValuePair("booking", String.valueOf(bookingId));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findOfferByBookingId.php",
                booking
        );

        try {
            XmlEntityBuilder<OfferDTO> entityBuilder = new XmlEntityBuilder<>();
            Properties properties = new Properties();
            properties.setProperty("Offer", OfferDTO.class.getName());
            properties.setProperty("OfferCar", InvoiceCarDTO.class.getName());
            properties.setProperty("OfferAccessory", InvoiceAccessoryDTO.class.getName());
            return entityBuilder.parseEntityList(xmlString, properties, OfferDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Sends the offer id and the status text; the response body is discarded.
     */
    public void updateOfferStatus(int offerId, String statusStr) throws DataBaseException {

        NameValuePair offer = new BasicNameValuePair("offerId", String.valueOf(offerId));
        NameValuePair status = new BasicNameValuePair("status", statusStr);

        executeHttpRequest("https://" + DataBaseProperties.getScriptDestination() + "/dcv/updateOfferStatus" +
                        ".php",
                offer,
                status
        );
    }

    /**
     * Loads a partner's seasons, with the id under the field "partner", as plain SeasonDTO rows.
     */
    public List<SeasonDTO> getSeasons(int partnerId) throws DataBaseException {

        NameValuePair partner = new BasicNameValuePair("partner", String.valueOf(partnerId));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findSeasons.php",
                partner
        );

        try {
            XmlEntityBuilder<SeasonDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, SeasonDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Loads a partner's accessories, with the id under the field "partnerId", with no child
     * mappings.
     */
    public List<AccessoryDTO> getAccessories(int partnerId) throws DataBaseException {

        NameValuePair partner = new BasicNameValuePair("partnerId", String.valueOf(partnerId));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findAccessories.php",
                partner
        );

        try {
            XmlEntityBuilder<AccessoryDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, AccessoryDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Posts the accessory XML and returns the first parsed accessory, or null.
     */
    public AccessoryDTO insertAccessory(AccessoryDTO accessoryDTO) {

        NameValuePair accessory = new BasicNameValuePair("accessory", createAccessoryDTOXMLString(accessoryDTO));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/insertAccessory.php",
                accessory
        );

        try {
            XmlEntityBuilder<AccessoryDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, AccessoryDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Uses the same XML as insertAccessory, including the id element, and discards the response.
     */
    public void updateAccessory(AccessoryDTO accessoryDTO) {

        NameValuePair accessory = new BasicNameValuePair("accessory", createAccessoryDTOXMLString(accessoryDTO));

        executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/updateAccessory.php",
                accessory
        );
    }

    /**
     * Sends just the accessory id; nothing from the response is returned.
     */
    public void removeAccessory(int accessoryId) {

        NameValuePair accessory = new BasicNameValuePair("accessory", String.valueOf(accessoryId));

        executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/removeAccessory.php",
                accessory
        );
    }

    /**
     * Lists a partner's customers through getCustomerDTOS, so Address and Communication children
     * are mapped.
     */
    public List<CustomerDTO> findCustomers(int partnerId) throws DataBaseException {
        NameValuePair partner = new BasicNameValuePair("partner", String.valueOf(partnerId));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findCustomers.php",
                partner
        );

        try {
            return getCustomerDTOS(xmlString);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Same parsing as findCustomers, but the request carries no partner filter.
     */
    public List<CustomerDTO> findAllCustomers() throws DataBaseException {
        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findAllCustomers.php"
        );

        try {
            return getCustomerDTOS(xmlString);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Sends the customer as XML under the field "customerXML". The XML carries only the ids of the
     * address and communication, so the customer must already have both set. The first match, or
     * null, is returned.
     */
    public CustomerDTO findCustomer(CustomerDTO customerDTO) throws DataBaseException {

        String customerXML = createCustomerDTOXMLString(customerDTO);

        NameValuePair customer = new BasicNameValuePair("customerXML", customerXML);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findCustomer.php",
                customer
        );

        try {
            return getCustomerDTOS(xmlString).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Posts to the same findCustomer.php script with the same XML as findCustomer and gives the
     * same result. Only the method's declared exceptions differ.
     */
    public CustomerDTO findBookingRequestCustomer(CustomerDTO customerDTO) {

        String customerXML = createCustomerDTOXMLString(customerDTO);

        NameValuePair customer = new BasicNameValuePair("customerXML", customerXML);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findCustomer.php",
                customer
        );

        try {
            return getCustomerDTOS(xmlString).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Posts the customer XML to saveCustomer.php and returns the first customer parsed from the
     * response, or null.
     */
    public CustomerDTO saveCustomer(CustomerDTO customerDTO) throws DataBaseException {

        String customerXML = createCustomerDTOXMLString(customerDTO);

        NameValuePair customer = new BasicNameValuePair("customerXML", customerXML);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/saveCustomer.php",
                customer
        );

        try {
            return getCustomerDTOS(xmlString).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * The mapping is the same as getPartnerDTOS. Checked parser exceptions are left to the
     * callers, whose catch blocks wrap them in DataBaseException together with the response body.
     */
    private List<CustomerDTO> getCustomerDTOS(String xmlString) throws SAXException, ParserConfigurationException, IOException {
        XmlEntityBuilder<CustomerDTO> entityBuilder = new XmlEntityBuilder<>();
        Properties properties = new Properties();
        properties.setProperty("Address", AddressDTO.class.getName());
        properties.setProperty("Communication", CommunicationDTO.class.getName());
        List<CustomerDTO> customerDTOS = entityBuilder.parseEntityList(xmlString, properties, CustomerDTO.class);
        return customerDTOS;
    }

    /**
     * String.valueOf turns a null form name into the text "null", which is then sent as the form
     * name.
     */
    public FormDTO findForm(String formNameValue) {

        NameValuePair formName = new BasicNameValuePair("formName", String.valueOf(formNameValue));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findForm.php",
                formName
        );

        try {
            XmlEntityBuilder<FormDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, FormDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Fetches booking requests by prefix without child mappings, so Customer and Address elements
     * get no DTO class, unlike getBookingRequests.
     */
    public List<BookingRequestDTO> findNewBookingRequests(String prefix) {
        NameValuePair prefixValue = new BasicNameValuePair("prefix", prefix);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findNewBookings.php",
                prefixValue
        );

        try {
            XmlEntityBuilder<BookingRequestDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, BookingRequestDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Despite the method name, this posts to findAcceptedOffers.php and returns OfferDTO entries,
     * using the same Offer, OfferCar and OfferAccessory mapping as findOffers.
     */
    public List<OfferDTO> findAcceptedBookingRequests(int partnerId) {
        NameValuePair partner = new BasicNameValuePair("partner", String.valueOf(partnerId));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findAcceptedOffers.php",
                partner
        );

        try {
            XmlEntityBuilder<OfferDTO> entityBuilder = new XmlEntityBuilder<>();
            Properties properties = new Properties();
            properties.setProperty("Offer", OfferDTO.class.getName());
            properties.setProperty("OfferCar", InvoiceCarDTO.class.getName());
            properties.setProperty("OfferAccessory", InvoiceAccessoryDTO.class.getName());
            return entityBuilder.parseEntityList(xmlString, properties, OfferDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Sends the booking request id and the new status text and ignores the response.
     */
    public void updateBookingRequest(int bookingRequestId, String statusStr) throws DataBaseException {

        NameValuePair bookingRequest = new BasicNameValuePair("bookingRequest", String.valueOf(bookingRequestId));
        NameValuePair status = new BasicNameValuePair("status", statusStr);

        executeHttpRequest("https://" + DataBaseProperties.getScriptDestination() + "/dcv/updateBookingRequest" +
                        ".php",
                bookingRequest,
                status
        );
    }

    /**
     * Serializes the address via createAddressDTOXMLString into the field "addressXML" and returns
     * the first saved address, or null.
     */
    public AddressDTO saveAddress(AddressDTO addressDTO) throws DataBaseException {

        String addressXML = createAddressDTOXMLString(addressDTO);

        NameValuePair address = new BasicNameValuePair("addressXML", addressXML);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/saveAddress.php",
                address
        );

        try {
            XmlEntityBuilder<AddressDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, AddressDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Serializes the communication into the field "communicationXML" and returns the first saved
     * record, or null.
     */
    public CommunicationDTO saveCommunication(CommunicationDTO communicationDTO) throws DataBaseException {

        String communicationXML = createCommunicationDTOXMLString(communicationDTO);

        NameValuePair communication = new BasicNameValuePair("communicationXML", communicationXML);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/saveCommunication.php",
                communication
        );

        try {
            XmlEntityBuilder<CommunicationDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, CommunicationDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * The owning partner id comes from the partner argument, not from the DTO. The first parsed
     * car in the response is returned, or null.
     */
    public PartnerCarDTO addPartnerCar(PartnerCarDTO partnerCarDTO, int partner) {

        String partnerCarXML = createPartnerCarDTOXMLString(partnerCarDTO, partner);

        NameValuePair partnerCar = new BasicNameValuePair("partnerCarXML", partnerCarXML);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/addPartnerCar.php",
                partnerCar
        );

        try {
            XmlEntityBuilder<PartnerCarDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, PartnerCarDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Returns the script's trimmed reply text as is; no parsing is done.
     */
    public String removePartnerCar(int partnerCarId) {

        NameValuePair partnerCar = new BasicNameValuePair("partnerCar", String.valueOf(partnerCarId));

        String result = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/removePartnerCar.php",
                partnerCar
        );
        return result;
    }

    /**
     * Uses the same XML as addPartnerCar and posts it to updatePartnerCar.php. The first parsed
     * car is returned, or null.
     */
    public PartnerCarDTO updatePartnerCar(PartnerCarDTO partnerCarDTO, int partner) {

        String partnerCarXML = createPartnerCarDTOXMLString(partnerCarDTO, partner);

        NameValuePair partnerCar = new BasicNameValuePair("partnerCarXML", partnerCarXML);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/updatePartnerCar.php",
                partnerCar
        );

        try {
            XmlEntityBuilder<PartnerCarDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, PartnerCarDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * A null calendar sends nothing. Otherwise the calendar id and new name go to
     * updateCalendar.php, the same script used by updateCalendar, and a response that fails to
     * parse becomes a DataBaseException.
     */
    public void updatePartnerCarCalendarName(CarCalendar carCalendarDTO, String newName) {

        if (carCalendarDTO != null) {

            NameValuePair calendarId = new BasicNameValuePair("calendarId", String.valueOf(carCalendarDTO.getId()));
            NameValuePair newNameValue = new BasicNameValuePair("calendarName", newName);

            String xmlString = executeHttpRequest(
                    "https://" + DataBaseProperties.getScriptDestination() + "/dcv/updateCalendar.php",
                    newNameValue,
                    calendarId
            );

            try {
                XmlEntityBuilder<CarCalendarDTO> entityBuilder = new XmlEntityBuilder<>();

                CarCalendarDTO calendarDTO = entityBuilder.parseEntityList(xmlString, CarCalendarDTO.class).stream().findFirst().orElse(null);
            } catch (Exception e) {
                e.printStackTrace();
                throw new DataBaseException(xmlString, e);
            }
        }
    }

    /**
     * Sends the partner id and its last form index as decimal text; the response is discarded.
     */
    public void updatePartner(int partnerId, int lastFormIndex) {

        NameValuePair partner = new BasicNameValuePair("partner", String.valueOf(partnerId));
        NameValuePair lastFormIndexValue = new BasicNameValuePair("lastFormIndex", String.valueOf(lastFormIndex));

        executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/updateLastFormIndex.php",
                partner,
                lastFormIndexValue
        );
    }

    /**
     * The prefix is sent as given, while the mail and homepage values pass through
     * ModelHelper.replaceSpecialSigns before they are sent.
     */
    public void updatePartner(int partnerId, String prefixValue, String dcvMailValue, String homepageValue) {

        NameValuePair partner = new BasicNameValuePair("partner", String.valueOf(partnerId));
        NameValuePair prefix = new BasicNameValuePair("prefix", prefixValue);
        NameValuePair dcvMail = new BasicNameValuePair("dcvMail", ModelHelper.replaceSpecialSigns(dcvMailValue));
        NameValuePair homepage = new BasicNameValuePair("homepage", ModelHelper.replaceSpecialSigns(homepageValue));

        executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/updatePartner.php",
                partner,
                prefix,
                dcvMail,
                homepage
        );
    }

    /**
     * The form fields go as the JSON text of bookingForm, passed through replaceSpecialSigns. The
     * first form parsed from the response is returned, or null.
     */
    public FormDTO insertForm(String formName, BookingForm bookingForm) {

        NameValuePair formNameValue = new BasicNameValuePair("formName", formName);
        NameValuePair fieldsJson = new BasicNameValuePair("formFields", ModelHelper.replaceSpecialSigns(bookingForm.toJsonString()));
        // The timestamp comes from the local clock in the pattern yyyy-MM-dd HH:mm:ss, for example
        // 09:05:03 for five past nine, zero-padded.
        NameValuePair timestamp = new BasicNameValuePair(
                "timestamp",
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        );

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/insertForm.php",
                formNameValue,
                fieldsJson,
                timestamp
        );

        try {
            XmlEntityBuilder<FormDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, FormDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Sends the form id and the re-encoded JSON fields of bookingForm; the response is not
     * returned.
     */
    public void updateForm(int formId, BookingForm bookingForm) {

        NameValuePair form = new BasicNameValuePair("form", String.valueOf(formId));
        NameValuePair fieldsJson = new BasicNameValuePair("formFields", ModelHelper.replaceSpecialSigns(bookingForm.toJsonString()));

        executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/updateForm.php",
                form,
                fieldsJson
        );

    }

    /**
     * Delegates with an empty Properties, so the builder gets no child mappings.
     */
    public <T> List<T> query(String sqlStr, Class<T> resultClass) throws DataBaseException {
        return query(sqlStr, resultClass, new Properties());
    }

    /**
     * The SQL text is posted verbatim as the field "sql" to query.php, and the rows that come back
     * are parsed into instances of resultClass using the caller's mappings.
     */
    public <T> List<T> query(String sqlStr, Class<T> resultClass, Properties properties) throws DataBaseException {

        NameValuePair sql = new BasicNameValuePair("sql", sqlStr);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/query.php",
                sql
        );

        try {
            XmlEntityBuilder<T> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, properties, resultClass);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Same request as the typed query, but the trimmed body is returned unparsed, leaving its
     * handling to the caller.
     */
    public String query(String sqlStr) throws DataBaseException {

        NameValuePair sql = new BasicNameValuePair("sql", sqlStr);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/query.php",
                sql
        );

        return xmlString;
    }

    /**
     * Delegates to the typed wpQuery with an empty Properties.
     */
    public <T> List<T> wpQuery(String sqlStr, Class<T> resultClass) throws DataBaseException {
        return wpQuery(sqlStr, resultClass, new Properties());
    }

    /**
     * Mirrors query but posts to wp_query.php; the SQL is sent verbatim and the rows are parsed
     * into resultClass.
     */
    public <T> List<T> wpQuery(String sqlStr, Class<T> resultClass, Properties properties) throws DataBaseException {

        NameValuePair sql = new BasicNameValuePair("sql", sqlStr);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/wp_query.php",
                sql
        );

        try {
            XmlEntityBuilder<T> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, properties, resultClass);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Returns the raw trimmed reply of wp_query.php without parsing it.
     */
    public String wpQuery(String sqlStr) throws DataBaseException {

        NameValuePair sql = new BasicNameValuePair("sql", sqlStr);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/wp_query.php",
                sql
        );

        return xmlString;
    }

    /**
     * Loads the country rows with no request parameters.
     */
    public List<CountryDTO> getCountries() {

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/getCountries.php"
        );

        try {
            XmlEntityBuilder<CountryDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, CountryDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Loads the title rows with no request parameters.
     */
    public List<TitleDTO> getTitles() {

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/getTitles.php"
        );

        try {
            XmlEntityBuilder<TitleDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, TitleDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Loads every car row, with no partner filter.
     */
    public List<CarDTO> findCars() {

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/getCars.php"
        );

        try {
            XmlEntityBuilder<CarDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, CarDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * The stream is consumed by createSeasonDTOXMLString, so the caller cannot reuse it
     * afterwards. Every season in the response is returned, not only the first.
     */
    public List<SeasonDTO> addSeasons(Stream<SeasonDTO> seasonDTOStream) {
        NameValuePair seasons = new BasicNameValuePair("seasons", createSeasonDTOXMLString(seasonDTOStream));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/insertSeasons.php",
                seasons
        );

        try {
            XmlEntityBuilder<SeasonDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, SeasonDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Sends the day list as XML together with the calendar id, price and description to
     * addSeasonDays.php. Nothing from the response is returned.
     */
    public void addSeasonPrices(int calendar, List<LocalDate> allDays, int price, String description) {

        NameValuePair days = new BasicNameValuePair("days", createDaysXMLString(allDays));
        NameValuePair calendarValue = new BasicNameValuePair("calendar", String.valueOf(calendar));
        NameValuePair priceValue = new BasicNameValuePair("price", String.valueOf(price));
        NameValuePair descriptionValue = new BasicNameValuePair("description", description);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/addSeasonDays.php",
                days,
                calendarValue,
                priceValue,
                descriptionValue
        );

        try {
            XmlEntityBuilder<SeasonDayDTO> entityBuilder = new XmlEntityBuilder<>();

        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Posts all given seasons but returns only the first parsed season, or null, from the
     * response.
     */
    public SeasonDTO updateSeasons(Stream<SeasonDTO> seasonDTOStream) {
        NameValuePair seasons = new BasicNameValuePair("seasons", createSeasonDTOXMLString(seasonDTOStream));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/updateSeasons.php",
                seasons
        );

        try {
            XmlEntityBuilder<SeasonDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, SeasonDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Joins the ids with commas: ids "3" and "7" become "3,7", and an empty stream sends an empty
     * string. The seasons the script returns are all parsed.
     */
    public List<SeasonDTO> findSavedSeasons(Stream<String> seasonIdsStream) {
        NameValuePair seasons = new BasicNameValuePair("seasons", seasonIdsStream.collect(Collectors.joining(",")));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findSavedSeasons.php",
                seasons
        );

        try {
            XmlEntityBuilder<SeasonDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, SeasonDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Only the season ids are serialized, via createSeasonIdXMLString; the script's reply is
     * returned as text.
     */
    public String removeSeasons(Stream<SeasonDTO> seasonDTOStream) {

        NameValuePair seasons = new BasicNameValuePair("seasons", createSeasonIdXMLString(seasonDTOStream));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/deleteSeasons.php",
                seasons
        );

        return xmlString;
    }

    public String removeSeasonDay(int seasonDayId) {

        NameValuePair seasonDay = new BasicNameValuePair("seasonDay", String.valueOf(seasonDayId));

        // no request is sent; the result is always empty
        String xmlString = "";

        return xmlString;
    }

    /**
     * The season is sent as seasonType.getDescription(), so seasonType must not be null. The reply
     * text is returned.
     */
    public String updateSeasonPrice(int calendarId, int price, SeasonType seasonType) {
        NameValuePair calendar = new BasicNameValuePair("calendar", String.valueOf(calendarId));
        NameValuePair seasonPrice = new BasicNameValuePair("price", String.valueOf(price));
        NameValuePair season = new BasicNameValuePair("season", seasonType.getDescription());

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/updateSeasonPrice.php",
                calendar,
                seasonPrice,
                season
        );

        return xmlString;
    }

    /**
     * All days go in one XML document from createDaysXMLString, along with the calendar id and
     * status text; the reply is returned unparsed.
     */
    public String updateCalendarDays(List<LocalDate> dayList, int calendarId, String statusValue) {

        NameValuePair days = new BasicNameValuePair("days", createDaysXMLString(dayList));
        NameValuePair calendar = new BasicNameValuePair("calendar", String.valueOf(calendarId));
        NameValuePair status = new BasicNameValuePair("status", statusValue);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/updateDaysStatus.php",
                days,
                calendar,
                status
        );

        return xmlString;
    }

    /**
     * The season is sent as plain text here, whereas updateSeasonPrice takes a SeasonType. The
     * days that come back are parsed as SeasonDayDTO.
     */
    public List<SeasonDayDTO> getSeasonDays(int calendarId, String seasonDescription) {
        NameValuePair calendar = new BasicNameValuePair("calendar", String.valueOf(calendarId));
        NameValuePair season = new BasicNameValuePair("season", seasonDescription);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/getCalendarDays.php",
                calendar,
                season
        );

        try {
            XmlEntityBuilder<SeasonDayDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, SeasonDayDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Lists calendars by prefix, parsed as CarCalendarDTO rows.
     */
    public List<CarCalendarDTO> findCalendars(String prefixStr) {

        NameValuePair prefix = new BasicNameValuePair("prefix", prefixStr);

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/findCalendars.php",
                prefix
        );

        try {
            XmlEntityBuilder<CarCalendarDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, CarCalendarDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Sends the name with a local timestamp in the same pattern as insertForm and returns the
     * first created calendar, or null.
     */
    public CarCalendarDTO insertCalendar(String calendar) {
        NameValuePair calendarName = new BasicNameValuePair("calendarName", calendar);
        NameValuePair timestamp = new BasicNameValuePair(
                "timestamp",
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        );

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/insertCalendar.php",
                calendarName,
                timestamp
        );

        try {
            XmlEntityBuilder<CarCalendarDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, CarCalendarDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * Returns the script's trimmed reply for the removed calendar id.
     */
    public String removeCalendar(int calendarId) {
        NameValuePair calendar = new BasicNameValuePair("calendar", String.valueOf(calendarId));

        return executeHttpRequest("https://" + DataBaseProperties.getScriptDestination() + "/dcv/removeCalendar.php",
                calendar);
    }

    /**
     * Sends the name and id, the same fields as updatePartnerCarCalendarName, and returns the
     * first parsed calendar, or null.
     */
    public CarCalendarDTO updateCalendar(CarCalendarDTO calendar) {
        NameValuePair calendarName = new BasicNameValuePair("calendarName", calendar.getName());
        NameValuePair calendarId = new BasicNameValuePair("calendarId", String.valueOf(calendar.getId()));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/updateCalendar.php",
                calendarName,
                calendarId
        );

        try {
            XmlEntityBuilder<CarCalendarDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, CarCalendarDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * The configurations text passes through replaceSpecialSigns before sending. The first car
     * parsed from the response is returned, or null.
     */
    public CarDTO updateCar(CarDTO car) {
        NameValuePair configurations = new BasicNameValuePair("configurations", ModelHelper.replaceSpecialSigns(car.getConfigurations()));
        NameValuePair carId = new BasicNameValuePair("carId", String.valueOf(car.getId()));

        String xmlString = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/updateCar.php",
                carId,
                configurations
        );

        try {
            XmlEntityBuilder<CarDTO> entityBuilder = new XmlEntityBuilder<>();
            return entityBuilder.parseEntityList(xmlString, CarDTO.class).stream().findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException(xmlString, e);
        }
    }

    /**
     * The script replies with the file content as Base64 text, which is decoded here into the raw
     * bytes.
     */
    public byte[] downloadFile(String filenameValue) {
        NameValuePair filename = new BasicNameValuePair("filename", filenameValue);

        String content = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/download.php",
                filename
        );

        try {
            // The basic Base64 decoder rejects line breaks and any other characters outside its
            // alphabet. Such a reply, for example a plain error message, ends in the
            // DataBaseException below, which names the file.
            return Base64.getDecoder().decode(content);
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataBaseException("Could not download file " + filenameValue, e);
        }
    }

    /**
     * The reply passes through ModelHelper.replaceUnicode, and any exception from that step yields
     * "" instead of an error.
     */
    public String getSoftwareValue(String softwareKey) {
        NameValuePair key = new BasicNameValuePair("key", softwareKey);

        String value = executeHttpRequest(
                "https://" + DataBaseProperties.getScriptDestination() + "/dcv/softwareKey.php",
                key
        );

        try {
            return ModelHelper.replaceUnicode(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Every request in the class goes through here. It POSTs to the URL, attaching the pairs as a
     * URL-encoded form only when at least one is given. It returns the response body with
     * surrounding whitespace trimmed and closes the response in every case.
     */
    private String executeHttpRequest(String url, NameValuePair... values) {

        CloseableHttpResponse response = null;

        try {
            HttpPost request = new HttpPost(url);

            // With no pairs the POST is sent without an entity. This is how the parameterless
            // methods such as findPartners and getCountries call the scripts.
            if (values != null && values.length > 0) {
                // The form is encoded with the UrlEncodedFormEntity constructor that takes no
                // charset, so the library's default encoding applies.
                request.setEntity(new UrlEncodedFormEntity(Arrays.asList(values)));
            }

            response = httpClient.execute(request);

            // trim() removes surrounding whitespace and line breaks. This is what lets login
            // compare against the exact denial text and lets downloadFile decode the Base64 body.
            return EntityUtils.toString(response.getEntity()).trim();

        } catch (IOException ioEx) {
            // Network and read errors become the unchecked DataBaseException carrying the original
            // message. That is why callers declaring no checked exceptions can still fail here.
            LOGGER.throwing(ioEx);
            throw new DataBaseException(ioEx.getMessage(), ioEx);
        } finally {
            // The response is closed even when reading the body threw. The null check covers
            // failures before execute returned.
            if (response != null) {
                try {
                    response.close();
                } catch (IOException e) {
                    LOGGER.throwing(e);
                    // An exception thrown from this finally block replaces whatever the try block
                    // produced, including a body that was already read.
                    throw new DataBaseException(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Closes the shared client. Call it once, after the last request of this instance.
     */
    public void close() throws IOException {
        this.httpClient.close();
    }

    /**
     * Builds a "Days" root with one empty "Day" element per date, carrying year, month and day as
     * attributes.
     */
    private String createDaysXMLString(List<LocalDate> days) {
        Document daysDoc = DomUtilities.newDocument("Days");

        StringWriter xmlWriter = new StringWriter();

        days.forEach((date) -> {
            Element day = daysDoc.createElement("Day");
            day.setAttribute("year", String.valueOf(date.getYear()));
            // The month is written as its number 1 to 12, and neither month nor day is
            // zero-padded: the fifth of March gives month "3" and day "5".
            day.setAttribute("month", String.valueOf(date.getMonth().getValue()));
            day.setAttribute("day", String.valueOf(date.getDayOfMonth()));
            daysDoc.getDocumentElement().appendChild(day);
        });

        // If serialization fails, the error is logged and printed and whatever the writer holds is
        // returned, so the caller still sends a request. All the XML helpers below follow this
        // pattern.
        try {
            DomUtilities.serialize(xmlWriter, daysDoc, true);
        } catch (TransformerException e) {
            LOGGER.throwing(e);
            e.printStackTrace();
        }
        return xmlWriter.toString();
    }

    /**
     * Writes one "Season" per stream element with id, partner, type, start and end as child text
     * elements, in stream order. Consuming the stream here closes it to further use.
     */
    private String createSeasonDTOXMLString(Stream<SeasonDTO> seasonDTOS) {
        Document seasons = DomUtilities.newDocument("Seasons");

        StringWriter xmlWriter = new StringWriter();

        seasonDTOS.forEach((seasonDTO) -> {
            Element season = seasons.createElement("Season");
            DomUtilities.appendTextElement(season, "id", String.valueOf(seasonDTO.getId()));
            DomUtilities.appendTextElement(season, "partner", String.valueOf(seasonDTO.getPartner()));
            DomUtilities.appendTextElement(season, "type", seasonDTO.getType());
            DomUtilities.appendTextElement(season, "start", seasonDTO.getStart());
            DomUtilities.appendTextElement(season, "end", seasonDTO.getEnd());
            seasons.getDocumentElement().appendChild(season);
        });

        try {
            DomUtilities.serialize(xmlWriter, seasons, true);
        } catch (TransformerException e) {
            LOGGER.throwing(e);
            e.printStackTrace();
        }
        return xmlWriter.toString();
    }

    /**
     * The invoice type's title and its message lines in their order.
     */
    private String createInvoiceTypeDTOXMLString(InvoiceTypeDTO invoiceTypeDTO) {
        // The title passes through replaceSpecialSigns, but each message line's text is written as
        // is, with fontType and fontHeight converted with String.valueOf.
        Document invoiceTypeDoc = DomUtilities.newDocument("InvoiceType");

        StringWriter xmlWriter = new StringWriter();

        Element invoiceType = invoiceTypeDoc.getDocumentElement();
        DomUtilities.appendTextElement(invoiceType, "id", String.valueOf(invoiceTypeDTO.getId()));
        DomUtilities.appendTextElement(invoiceType, "title", ModelHelper.replaceSpecialSigns(invoiceTypeDTO.getTitle()));
        invoiceTypeDTO.getMessageLines().forEach((messageLineDTO) -> {
            Element messageLine = invoiceTypeDoc.createElement("MessageLine");
            DomUtilities.appendTextElement(messageLine, "text", messageLineDTO.getText());
            DomUtilities.appendTextElement(messageLine, "fontType", String.valueOf(messageLineDTO.getFontType()));
            DomUtilities.appendTextElement(messageLine, "fontHeight", String.valueOf(messageLineDTO.getFontHeight()));
            invoiceType.appendChild(messageLine);
        });

        try {
            DomUtilities.serialize(xmlWriter, invoiceTypeDoc, true);
        } catch (TransformerException e) {
            LOGGER.throwing(e);
            e.printStackTrace();
        }
        return xmlWriter.toString();
    }

    /**
     * Same "Seasons" and "Season" layout as createSeasonDTOXMLString but with only the id in each
     * entry, which is all deleteSeasons.php is given.
     */
    private String createSeasonIdXMLString(Stream<SeasonDTO> seasonDTOS) {
        Document seasons = DomUtilities.newDocument("Seasons");

        StringWriter xmlWriter = new StringWriter();

        seasonDTOS.forEach((seasonDTO) -> {
            Element season = seasons.createElement("Season");
            DomUtilities.appendTextElement(season, "id", String.valueOf(seasonDTO.getId()));
            seasons.getDocumentElement().appendChild(season);
        });

        try {
            DomUtilities.serialize(xmlWriter, seasons, true);
        } catch (TransformerException e) {
            LOGGER.throwing(e);
            e.printStackTrace();
        }
        return xmlWriter.toString();
    }

    /**
     * Starts from a document without a root, so the Address element built by
     * createAddressDTOElement becomes the root.
     */
    private String createAddressDTOXMLString(AddressDTO addressDTO) {
        Document addressDoc = DomUtilities.newDocument();
        addressDoc.appendChild(createAddressDTOElement(addressDTO, addressDoc));
        StringWriter xmlWriter = new StringWriter();
        try {
            DomUtilities.serialize(xmlWriter, addressDoc, true);
        } catch (TransformerException e) {
            LOGGER.throwing(e);
            e.printStackTrace();
        }
        return xmlWriter.toString();
    }

    /**
     * Writes the customer's own fields plus only the ids of its address and communication.
     * getAddress() and getCommunication() must return non-null objects or this throws.
     */
    private String createCustomerDTOXMLString(CustomerDTO customerDTO) {
        Document customerDoc = DomUtilities.newDocument("Customer");

        StringWriter xmlWriter = new StringWriter();

        Element customer = customerDoc.getDocumentElement();

        DomUtilities.appendTextElement(customer, "id", String.valueOf(customerDTO.getId()));
        DomUtilities.appendTextElement(customer, "title", String.valueOf(customerDTO.getTitle()));
        // Null first or last names become "" before replaceSpecialSigns is applied to them.
        DomUtilities.appendTextElement(customer, "firstName", ModelHelper.replaceSpecialSigns(customerDTO.getFirstName() == null ? "" : customerDTO.getFirstName()));
        DomUtilities.appendTextElement(customer, "lastName", ModelHelper.replaceSpecialSigns(customerDTO.getLastName() == null ? "" : customerDTO.getLastName()));
        DomUtilities.appendTextElement(customer, "partner", String.valueOf(customerDTO.getPartner()));
        DomUtilities.appendTextElement(customer, "address", String.valueOf(customerDTO.getAddress().getId()));
        DomUtilities.appendTextElement(customer, "communication", String.valueOf(customerDTO.getCommunication().getId()));

        try {
            DomUtilities.serialize(xmlWriter, customerDoc, true);
        } catch (TransformerException e) {
            LOGGER.throwing(e);
            e.printStackTrace();
        }
        return xmlWriter.toString();
    }

    /**
     * Like createAddressDTOXMLString, the Communication element becomes the root of an initially
     * empty document.
     */
    private String createCommunicationDTOXMLString(CommunicationDTO communicationDTO) {
        Document communicationDoc = DomUtilities.newDocument();
        communicationDoc.appendChild(createCommunicationDTOElement(communicationDTO, communicationDoc));
        StringWriter xmlWriter = new StringWriter();

        try {
            DomUtilities.serialize(xmlWriter, communicationDoc, true);
        } catch (TransformerException e) {
            LOGGER.throwing(e);
            e.printStackTrace();
        }
        return xmlWriter.toString();
    }

    /**
     * Phone, fax, mobile and mail are written as is, without replaceSpecialSigns. The three
     * country values are converted with String.valueOf.
     */
    private Element createCommunicationDTOElement(CommunicationDTO communicationDTO, Document customerDoc) {
        Element communication = customerDoc.createElement("Communication");
        DomUtilities.appendTextElement(communication, "id", String.valueOf(communicationDTO.getId()));
        DomUtilities.appendTextElement(communication, "phone", communicationDTO.getPhone());
        DomUtilities.appendTextElement(communication, "phoneCountry", String.valueOf(communicationDTO.getPhoneCountry()));
        DomUtilities.appendTextElement(communication, "fax", communicationDTO.getFax());
        DomUtilities.appendTextElement(communication, "faxCountry", String.valueOf(communicationDTO.getFaxCountry()));
        DomUtilities.appendTextElement(communication, "mobile", communicationDTO.getMobile());
        DomUtilities.appendTextElement(communication, "mobileCountry", String.valueOf(communicationDTO.getMobileCountry()));
        DomUtilities.appendTextElement(communication, "mail", communicationDTO.getMail());
        return communication;
    }

    /**
     * Builds the Address element inside the given document, without appending it, so the caller
     * chooses where it goes.
     */
    private Element createAddressDTOElement(AddressDTO addressDTO, Document customerDoc) {
        Element address = customerDoc.createElement("Address");
        DomUtilities.appendTextElement(address, "id", String.valueOf(addressDTO.getId()));
        DomUtilities.appendTextElement(address, "street", ModelHelper.replaceSpecialSigns(addressDTO.getStreet()));
        DomUtilities.appendTextElement(address, "houseNumber", ModelHelper.replaceSpecialSigns(addressDTO.getHouseNumber()));
        // Only the additional line is null-checked before replaceSpecialSigns; the other text
        // fields are passed to it as they are.
        DomUtilities.appendTextElement(address, "additional", ModelHelper.replaceSpecialSigns(addressDTO.getAdditional() == null ? "" : addressDTO.getAdditional()));
        DomUtilities.appendTextElement(address, "postalCode", ModelHelper.replaceSpecialSigns(addressDTO.getPostalCode()));
        DomUtilities.appendTextElement(address, "town", ModelHelper.replaceSpecialSigns(addressDTO.getTown()));
        DomUtilities.appendTextElement(address, "country", String.valueOf(addressDTO.getCountry()));
        return address;
    }

    /**
     * Shared by addPartnerCar and updatePartnerCar, which send the same XML layout to different
     * scripts.
     */
    private String createPartnerCarDTOXMLString(PartnerCarDTO partnerCarDTO, int partner) {
        Document partnerCarDoc = DomUtilities.newDocument("PartnerCar");

        StringWriter xmlWriter = new StringWriter();

        Element partnerCar = partnerCarDoc.getDocumentElement();

        DomUtilities.appendTextElement(partnerCar, "id", String.valueOf(partnerCarDTO.getId()));
        DomUtilities.appendTextElement(partnerCar, "name", ModelHelper.replaceSpecialSigns(partnerCarDTO.getName()));
        // The partner element comes from the method argument, not from the DTO, so the caller
        // decides which partner the car is saved under.
        DomUtilities.appendTextElement(partnerCar, "partner", String.valueOf(partner));
        DomUtilities.appendTextElement(partnerCar, "car", String.valueOf(partnerCarDTO.getCar()));
        DomUtilities.appendTextElement(partnerCar, "priceLowSeason", String.valueOf(partnerCarDTO.getPriceLowSeason()));
        DomUtilities.appendTextElement(partnerCar, "priceShoulderSeason", String.valueOf(partnerCarDTO.getPriceShoulderSeason()));
        DomUtilities.appendTextElement(partnerCar, "pricePeakSeason", String.valueOf(partnerCarDTO.getPricePeakSeason()));
        // The active flag is encoded as "1" or "0", not as true or false.
        DomUtilities.appendTextElement(partnerCar, "active", (partnerCarDTO.isActive() ? "1" : "0"));
        DomUtilities.appendTextElement(partnerCar, "licensePlate", ModelHelper.replaceSpecialSigns(partnerCarDTO.getLicensePlate()));
        // identNumber is the one free-text field of this car written without replaceSpecialSigns.
        DomUtilities.appendTextElement(partnerCar, "identNumber", partnerCarDTO.getIdentNumber());
        DomUtilities.appendTextElement(partnerCar, "optionalEquipment", ModelHelper.replaceSpecialSigns(partnerCarDTO.getOptionalEquipment()));
        DomUtilities.appendTextElement(partnerCar, "miscellaneous", ModelHelper.replaceSpecialSigns(partnerCarDTO.getMiscellaneous()));
        DomUtilities.appendTextElement(partnerCar, "calendarId", String.valueOf(partnerCarDTO.getCalendar()));

        try {
            DomUtilities.serialize(xmlWriter, partnerCarDoc, true);
        } catch (TransformerException e) {
            LOGGER.throwing(e);
            e.printStackTrace();
        }
        return xmlWriter.toString();
    }

    /**
     * Null name and description become "" before replaceSpecialSigns. The numbers go through
     * String.valueOf, and paymentType is written as is.
     */
    private String createAccessoryDTOXMLString(AccessoryDTO accessoryDTO) {
        Document accessoryDoc = DomUtilities.newDocument("Accessory");

        StringWriter xmlWriter = new StringWriter();

        Element accessory = accessoryDoc.getDocumentElement();

        DomUtilities.appendTextElement(accessory, "id", String.valueOf(accessoryDTO.getId()));
        DomUtilities.appendTextElement(accessory, "partner", String.valueOf(accessoryDTO.getPartner()));
        DomUtilities.appendTextElement(accessory, "name", ModelHelper.replaceSpecialSigns(accessoryDTO.getName() == null ? "" : accessoryDTO.getName()));
        DomUtilities.appendTextElement(accessory, "description", ModelHelper.replaceSpecialSigns(accessoryDTO.getDescription() == null ? "" : accessoryDTO.getDescription()));
        DomUtilities.appendTextElement(accessory, "price", String.valueOf(accessoryDTO.getPrice()));
        DomUtilities.appendTextElement(accessory, "position", String.valueOf(accessoryDTO.getPosition()));
        DomUtilities.appendTextElement(accessory, "paymentType", accessoryDTO.getPaymentType());
        DomUtilities.appendTextElement(accessory, "fieldIndex", String.valueOf(accessoryDTO.getFieldIndex()));

        try {
            DomUtilities.serialize(xmlWriter, accessoryDoc, true);
        } catch (TransformerException e) {
            LOGGER.throwing(e);
            e.printStackTrace();
        }
        return xmlWriter.toString();
    }

    /**
     * Writes the booking's own fields and then one child element per invoice car, followed by one
     * per invoice accessory. Both collections must be non-null.
     */
    private String createBookingDTOXMLString(BookingDTO bookingDTO) {
        Document bookingDoc = DomUtilities.newDocument("Booking");

        StringWriter xmlWriter = new StringWriter();

        Element booking = bookingDoc.getDocumentElement();

        DomUtilities.appendTextElement(booking, "id", String.valueOf(bookingDTO.getId()));
        DomUtilities.appendTextElement(booking, "partner", String.valueOf(bookingDTO.getPartner()));
        DomUtilities.appendTextElement(booking, "customer", String.valueOf(bookingDTO.getCustomer()));
        DomUtilities.appendTextElement(booking, "bookingDate", bookingDTO.getBookingDate());
        DomUtilities.appendTextElement(booking, "startDate", bookingDTO.getStartDate());
        DomUtilities.appendTextElement(booking, "endDate", bookingDTO.getEndDate());
        DomUtilities.appendTextElement(booking, "interimBill", String.valueOf(bookingDTO.getInterimBill()));
        DomUtilities.appendTextElement(booking, "invoice", String.valueOf(bookingDTO.getInvoice()));
        DomUtilities.appendTextElement(booking, "finalCleanupPayment", String.valueOf(bookingDTO.getFinalCleanupPayment()));
        DomUtilities.appendTextElement(booking, "handOverSum", String.valueOf(bookingDTO.getHandOverSum()));
        DomUtilities.appendTextElement(booking, "handOverRecord", String.valueOf(bookingDTO.getHandOverRecord()));

        // Cars are appended before accessories, in list order, directly under the Booking root.
        bookingDTO.getInvoiceCars().forEach((invoiceCarDTO) -> appendInvoiceCarDTOXMLElement(invoiceCarDTO, booking));
        bookingDTO.getInvoiceAccessories().forEach((invoiceAccessoryDTO) -> appendInvoiceAccessoryDTOXMLElement(invoiceAccessoryDTO, booking));

        try {
            DomUtilities.serialize(xmlWriter, bookingDoc, true);
        } catch (TransformerException e) {
            LOGGER.throwing(e);
            e.printStackTrace();
        }
        return xmlWriter.toString();
    }

    /**
     * Builds an "InvoiceCar" element through the booking's owner document, so the new element
     * belongs to the same document, and appends it to the booking.
     */
    private void appendInvoiceCarDTOXMLElement(InvoiceCarDTO invoiceCarDTO, Element booking) {
        Element invoiceCar = booking.getOwnerDocument().createElement("InvoiceCar");
        DomUtilities.appendTextElement(invoiceCar, "id", String.valueOf(invoiceCarDTO.getId()));
        DomUtilities.appendTextElement(invoiceCar, "offer", String.valueOf(invoiceCarDTO.getOffer()));
        DomUtilities.appendTextElement(invoiceCar, "booking", String.valueOf(invoiceCarDTO.getBooking()));
        DomUtilities.appendTextElement(invoiceCar, "partnerCar", String.valueOf(invoiceCarDTO.getPartnerCar()));
        DomUtilities.appendTextElement(invoiceCar, "season", invoiceCarDTO.getSeason());
        DomUtilities.appendTextElement(invoiceCar, "price", String.valueOf(invoiceCarDTO.getPrice()));
        DomUtilities.appendTextElement(invoiceCar, "discount", String.valueOf(invoiceCarDTO.getDiscount()));
        DomUtilities.appendTextElement(invoiceCar, "startDate", invoiceCarDTO.getStartDate());
        DomUtilities.appendTextElement(invoiceCar, "endDate", invoiceCarDTO.getEndDate());
        booking.appendChild(invoiceCar);
    }

    /**
     * Same layout as the invoice car element plus accessory and count; the dates are written as
     * given.
     */
    private void appendInvoiceAccessoryDTOXMLElement(InvoiceAccessoryDTO invoiceAccessoryDTO, Element booking) {
        Element invoiceAccessory = booking.getOwnerDocument().createElement("InvoiceAccessory");
        DomUtilities.appendTextElement(invoiceAccessory, "id", String.valueOf(invoiceAccessoryDTO.getId()));
        DomUtilities.appendTextElement(invoiceAccessory, "offer", String.valueOf(invoiceAccessoryDTO.getOffer()));
        DomUtilities.appendTextElement(invoiceAccessory, "booking", String.valueOf(invoiceAccessoryDTO.getBooking()));
        DomUtilities.appendTextElement(invoiceAccessory, "accessory", String.valueOf(invoiceAccessoryDTO.getAccessory()));
        DomUtilities.appendTextElement(invoiceAccessory, "count", String.valueOf(invoiceAccessoryDTO.getCount()));
        DomUtilities.appendTextElement(invoiceAccessory, "price", String.valueOf(invoiceAccessoryDTO.getPrice()));
        DomUtilities.appendTextElement(invoiceAccessory, "discount", String.valueOf(invoiceAccessoryDTO.getDiscount()));
        DomUtilities.appendTextElement(invoiceAccessory, "startDate", invoiceAccessoryDTO.getStartDate());
        DomUtilities.appendTextElement(invoiceAccessory, "endDate", invoiceAccessoryDTO.getEndDate());
        booking.appendChild(invoiceAccessory);
    }

    /**
     * Message and pdfPath pass through replaceSpecialSigns. The invoice number and the three dates
     * are written as is, and the numbers go through String.valueOf.
     */
    private String createInvoiceDTOXMLString(InvoiceDTO invoiceDTO) {
        Document invoiceDoc = DomUtilities.newDocument("Invoice");

        StringWriter xmlWriter = new StringWriter();

        Element invoice = invoiceDoc.getDocumentElement();

        DomUtilities.appendTextElement(invoice, "id", String.valueOf(invoiceDTO.getId()));
        DomUtilities.appendTextElement(invoice, "invoiceType", String.valueOf(invoiceDTO.getInvoiceType()));
        DomUtilities.appendTextElement(invoice, "partner", String.valueOf(invoiceDTO.getPartner()));
        DomUtilities.appendTextElement(invoice, "customer", String.valueOf(invoiceDTO.getCustomer()));
        DomUtilities.appendTextElement(invoice, "invoiceNumber", invoiceDTO.getInvoiceNumber());
        DomUtilities.appendTextElement(invoice, "invoiceDate", invoiceDTO.getInvoiceDate());
        DomUtilities.appendTextElement(invoice, "dateOfPayment", invoiceDTO.getDateOfPayment());
        DomUtilities.appendTextElement(invoice, "amount", String.valueOf(invoiceDTO.getAmount()));
        DomUtilities.appendTextElement(invoice, "datePayed", invoiceDTO.getDatePayed());
        DomUtilities.appendTextElement(invoice, "message", ModelHelper.replaceSpecialSigns(invoiceDTO.getMessage()));
        DomUtilities.appendTextElement(invoice, "pdfPath", ModelHelper.replaceSpecialSigns(invoiceDTO.getPdfPath()));

        try {
            DomUtilities.serialize(xmlWriter, invoiceDoc, true);
        } catch (TransformerException e) {
            LOGGER.throwing(e);
            e.printStackTrace();
        }
        return xmlWriter.toString();
    }

    private String createBookingRequestDTOXMLString(BookingRequestDTO bookingRequestDTO) {
        // The root element is named "Booking", the same name createBookingDTOXMLString uses,
        // although the content is a booking request.
        Document bookingDoc = DomUtilities.newDocument("Booking");

        StringWriter xmlWriter = new StringWriter();

        Element booking = bookingDoc.getDocumentElement();

        DomUtilities.appendTextElement(booking, "id", String.valueOf(bookingRequestDTO.getId()));
        DomUtilities.appendTextElement(booking, "partnerCar", String.valueOf(bookingRequestDTO.getPartnerCar()));
        DomUtilities.appendTextElement(booking, "customer", String.valueOf(bookingRequestDTO.getCustomer()));
        // The dates are written in ISO format, so start, end and create dates must be non-null; a
        // date in March is written with a zero-padded month, 03.
        DomUtilities.appendTextElement(booking, "startDate", bookingRequestDTO.getStartDate().format(DateTimeFormatter.ISO_DATE));
        DomUtilities.appendTextElement(booking, "endDate", bookingRequestDTO.getEndDate().format(DateTimeFormatter.ISO_DATE));
        DomUtilities.appendTextElement(booking, "createDate", bookingRequestDTO.getCreateDate().format(DateTimeFormatter.ISO_DATE));
        DomUtilities.appendTextElement(booking, "status", bookingRequestDTO.getStatus());
        // A null customer message becomes "" before replaceSpecialSigns is applied.
        DomUtilities.appendTextElement(booking, "customerMessage", bookingRequestDTO.getCustomerMessage() == null ? "" : ModelHelper.replaceSpecialSigns(bookingRequestDTO.getCustomerMessage()));
        DomUtilities.appendTextElement(booking, "wpBookingId", String.valueOf(bookingRequestDTO.getWpBookingId()));

        try {
            DomUtilities.serialize(xmlWriter, bookingDoc, true);
        } catch (TransformerException e) {
            LOGGER.throwing(e);
            e.printStackTrace();
        }
        return xmlWriter.toString();
    }

    /**
     * Each accessory id becomes one "Accessory" entry that repeats the same booking id. An empty
     * list gives a root element with no children, but insertBookingAccessories never sends that
     * case.
     */
    private String createBookingAccesoryXMLString(int bookingId, List<Integer> accessories) {
        Document bookingDoc = DomUtilities.newDocument("Accessories");

        StringWriter xmlWriter = new StringWriter();

        Element documentElement = bookingDoc.getDocumentElement();

        // Entries follow the list order, and duplicate ids produce duplicate entries; nothing is
        // merged.
        accessories.forEach((accessoryId) -> {
            Element accessory = bookingDoc.createElement("Accessory");
            DomUtilities.appendTextElement(accessory, "booking", String.valueOf(bookingId));
            DomUtilities.appendTextElement(accessory, "accessory", String.valueOf(accessoryId));
            documentElement.appendChild(accessory);
        });

        try {
            DomUtilities.serialize(xmlWriter, bookingDoc, true);
        } catch (TransformerException e) {
            LOGGER.throwing(e);
            e.printStackTrace();
        }
        return xmlWriter.toString();
    }

    /**
     * Writes the offer fields, then one OfferCar and one OfferAccessory element per list entry.
     * The message passes through replaceSpecialSigns.
     */
    private String createOfferXMLString(OfferDTO offerDTO) {
        Document offerDoc = DomUtilities.newDocument("Offer");

        Element offer = offerDoc.getDocumentElement();

        DomUtilities.appendTextElement(offer, "id", String.valueOf(offerDTO.getId()));
        DomUtilities.appendTextElement(offer, "partner", String.valueOf(offerDTO.getPartner()));
        DomUtilities.appendTextElement(offer, "customer", String.valueOf(offerDTO.getCustomer()));
        DomUtilities.appendTextElement(offer, "status", offerDTO.getStatus());
        DomUtilities.appendTextElement(offer, "bookingRequest", String.valueOf(offerDTO.getBookingRequest()));
        DomUtilities.appendTextElement(offer, "createDate", offerDTO.getCreateDate());
        DomUtilities.appendTextElement(offer, "finalCleanupPayment", String.valueOf(offerDTO.getFinalCleanupPayment()));
        DomUtilities.appendTextElement(offer, "handOverSum", String.valueOf(offerDTO.getHandOverSum()));
        DomUtilities.appendTextElement(offer, "message", ModelHelper.replaceSpecialSigns(offerDTO.getMessage()));

        offerDTO.getOfferCars().forEach((offerCar) -> {
            Element carElement = offerDoc.createElement("OfferCar");
            DomUtilities.appendTextElement(carElement, "id", String.valueOf(offerCar.getId()));
            // Each child's offer element is taken from the parent's id, not from the child DTO, so
            // every car and accessory points at the offer being sent.
            DomUtilities.appendTextElement(carElement, "offer", String.valueOf(offerDTO.getId()));
            DomUtilities.appendTextElement(carElement, "partnerCar", String.valueOf(offerCar.getPartnerCar()));
            DomUtilities.appendTextElement(carElement, "season", offerCar.getSeason());
            DomUtilities.appendTextElement(carElement, "price", String.valueOf(offerCar.getPrice()));
            DomUtilities.appendTextElement(carElement, "discount", String.valueOf(offerCar.getDiscount()));
            DomUtilities.appendTextElement(carElement, "startDate", offerCar.getStartDate());
            DomUtilities.appendTextElement(carElement, "endDate", offerCar.getEndDate());
            offer.appendChild(carElement);
        });

        offerDTO.getOfferAccessories().forEach((accessory) -> {
            Element accessoryElement = offerDoc.createElement("OfferAccessory");
            DomUtilities.appendTextElement(accessoryElement, "id", String.valueOf(accessory.getId()));
            DomUtilities.appendTextElement(accessoryElement, "offer", String.valueOf(offerDTO.getId()));
            DomUtilities.appendTextElement(accessoryElement, "accessory", String.valueOf(accessory.getAccessory()));
            DomUtilities.appendTextElement(accessoryElement, "price", String.valueOf(accessory.getPrice()));
            DomUtilities.appendTextElement(accessoryElement, "count", String.valueOf(accessory.getCount()));
            DomUtilities.appendTextElement(accessoryElement, "discount", String.valueOf(accessory.getDiscount()));
            DomUtilities.appendTextElement(accessoryElement, "startDate", accessory.getStartDate());
            DomUtilities.appendTextElement(accessoryElement, "endDate", accessory.getEndDate());
            offer.appendChild(accessoryElement);
        });

        // The writer is created only after the whole document is built. It is filled by serialize,
        // and its content is returned even if serialization fails.
        StringWriter xmlWriter = new StringWriter();
        try {
            DomUtilities.serialize(xmlWriter, offerDoc, true);
        } catch (TransformerException e) {
            LOGGER.throwing(e);
            e.printStackTrace();
        }
        return xmlWriter.toString();
    }
}
