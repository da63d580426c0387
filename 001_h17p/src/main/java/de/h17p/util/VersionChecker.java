/*
 * Compares dotted version strings numerically. parseVersion turns each string into three double
 * segments, with getSubVersion turning the third segment's digits and suffix into one number, and
 * checkVersion compares the segments from left to right. isNewer puts a plain text equality check
 * in front, and the one-argument checkVersion compares against the running JVM's java.version
 * property.
 */
package de.h17p.util;

public class VersionChecker
{
    public static boolean isNewer(String oldVersion, String newVersion)
    {
        // Only trimmed text equality returns false here. "1.0" and "1.0.0" differ as text but
        // parse to equal segments, so checkVersion returns true for them.
        if (oldVersion.trim().equals(newVersion.trim()))
        {
            return false;
        }
        
        return VersionChecker.checkVersion(oldVersion, newVersion);
    }

    /**
     * java.version has forms like "1.8.0_45" or "17", which parse to 1, 8, 45/46 and 17, 0, 0.
     */
    public static boolean checkVersion(String minimumVersion)
    {
        return checkVersion(minimumVersion, System.getProperty("java.version"));
    }
    
    public static boolean checkVersion(String minimumVersion, String actualVersion)
    {
        double[] minVersion = parseVersion(minimumVersion.trim());
        double[] version = parseVersion(actualVersion.trim());
        
        // The first unequal segment decides, and if all three match, the actual version meets the
        // minimum. Example: minimum "1.8" gives 1, 8, 0, and actual "1.8.0_45" gives 1, 8, about
        // 0.978, so the third segment returns true.
        for (int i = 0; i < 3; i++)
        {
            if (version[i] < minVersion[i])
            {
                return false;
            }
            else if (version[i] > minVersion[i])
            {
                return true;
            }
        }
        
        return true;
    }

    private static double[] parseVersion(String version)
    {
        double[] versionSegments = new double[3];
        int index = version.indexOf('.');
        // "17" takes this branch and gives 17, 0, 0; an empty string gives 0, 0, 0.
        if (index == -1)
        {
            if (version.length() == 0)
            {
                versionSegments[0] = 0;
            }
            else
            {
                versionSegments[0] = Integer.parseInt(version);
            }
            versionSegments[1] = 0;
            versionSegments[2] = 0;
        }
        else
        {
            // A non-numeric major segment throws NumberFormatException to the caller. So does a
            // non-numeric middle segment when a third follows; only the two-segment form below
            // catches it and keeps 0.
            versionSegments[0] = Integer.parseInt(version.substring(0, index));
            int nextIndex = version.indexOf('.', index + 1);
            if (nextIndex == -1)
            {
                // "1." leaves an empty rest here, so the minor segment is 0.
                String next = version.substring(index + 1);
                if (next.length() == 0)
                {
                    versionSegments[1] = 0;
                }
                else
                {
                    try
                    {
                        versionSegments[1] = Integer.parseInt(next);
                    }
                    catch (NumberFormatException ex)
                    {
                        // a non-numeric second segment is ignored
                    }
                }
                versionSegments[2] = 0;
            }
            else
            {
                String next = version.substring(index + 1, nextIndex);
                if (next.length() == 0)
                {
                    versionSegments[1] = 0;
                }
                else
                {
                    versionSegments[1] = Integer.parseInt(next);
                }

                // the rest may contain non-digit suffixes, only its digits are used
                next = version.substring(nextIndex + 1);
                versionSegments[2] = getSubVersion(next);
            }
        }
        
        return versionSegments;
    }

    /**
     * Digits are kept, the first non-digit becomes the decimal point, and later non-digits are
     * dropped. The digits after the point are read as a whole number n and stored as the fraction
     * n / (n + 1), so "0_45" gives 0 + 45/46 and "_45" gives the same. A rest without any
     * digit leaves "." and makes parseDouble throw.
     */
    private static double getSubVersion(String versionRest)
    {
        double result = 0;
        if (versionRest.length() > 0)
        {
            StringBuffer doubleStr = new StringBuffer();
            int length = versionRest.length();
            boolean setDot = true;
            for (int i = 0; i < length; i++)
            {
                if (Character.isDigit(versionRest.charAt(i)))
                {
                    doubleStr.append(versionRest.charAt(i));
                }
                else
                {
                    if (setDot)
                    {
                        doubleStr.append('.');
                        setDot = false;
                    }
                }
            }
            result = Double.parseDouble(doubleStr.toString());
            int dot = doubleStr.indexOf(".");
            // A trailing non-digit, as in "3-", leaves "3." with nothing after the point, so the
            // plain value 3 stands.
            if (dot >= 0 && dot < doubleStr.length() - 1)
            {
                double update = Double.parseDouble(doubleStr.substring(dot + 1));
                // The fraction keeps suffixes in numeric order: "2_9" gives 2 + 9/10 = 2.9, and
                // "2_10" gives 2 + 10/11, about 2.909, so _10 sorts after _9.
                result = Math.floor(result) + update / (update + 1);
            }
        }
        
        return result;
    }
}
