/*
 * Keeps a list of user profiles in a fixed file in the app's private files directory, where each
 * profile is a USER element under a USERS root carrying fifteen string attributes. Every read
 * method parses the whole file again with DOM. It then returns one of four things: all profiles,
 * one profile by id, one profile as a semicolon-joined string chosen by ThemeConfig.personId, or
 * short five-field summaries. createDefault seeds three profiles only when the file is absent, and
 * writeXml replaces the whole file from a list; both first rewrite a DTD file beside it and
 * declare it as the document type. saveToXML writes this object's public fields as child elements
 * of a roles document to a path the caller chooses. Failures are printed rather than thrown, and
 * readers signal them with null or an empty string.
 */
package com.fenrevia.fenrevia;

import app.util.UserInfo;
import app.chart.ThemeConfig;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class XmlHelper
{
    /**
     * readXML replaces this with a new empty list on each call; no other shown method reads or
     * fills it.
     */
    private ArrayList<String> rolev;
    /**
     * Directory shared by every reader and writer. The file name and the DTD name are appended to
     * it, so the readers and the writers always meet at the same file.
     */
    static String USER_XML_PATH = "/data/data/com.fenrevia.fenrevia/files/";
    /**
     * Written by createDtd into the same directory as the XML. The serializer names it as the
     * system DOCTYPE, so the reference resolves relative to the XML file.
     */
    static String USER_DTD_NAME = "users.dtd";
    static String USER_XML_NAME = "users.xml";

    /**
     * These public fields hold one profile, and saveToXML serialises them; each field becomes the
     * text of one child element of the same name. They start as null, and no shown method in this
     * class assigns them.
     */
    public String id= null;
    public String name= null;
    public String user_group= null;
    public String sex= null;
    public String birthdate= null;
    public String birthplace= null;
    public String longitude= null;
    public String latitude= null;
    public String timezone= null;

    public String currentPlace= null;
    public String currentlongitude= null;
    public String currentlatitude= null;
    public String currenttimezone= null;

    public String selected= null;
    public String partnerId= null;


    /**
     * Parses the file and builds one UserInfo for each USER element, in document order. All
     * fifteen attributes must be present on every element, because getNamedItem returns null for a
     * missing attribute and the following getNodeValue call then throws an uncaught
     * NullPointerException. The method returns an empty list when there are no USER elements, and
     * null when parsing or reading fails.
     */
    public static ArrayList<UserInfo> getUserBrowserInfo()
    {
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        final String xlmFullFileName = USER_XML_PATH + USER_XML_NAME;
        Document document = null;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            NodeList nodes_roles;
            DocumentBuilder build = factory.newDocumentBuilder();
            // Load the input XML document, parse it and return an instance of the
            // Document class.
            document = build.parse(new File(xlmFullFileName));
            Element root = document.getDocumentElement();
            // getElementsByTagName matches USER elements at any depth under the root, not only
            // direct children.
            nodes_roles = root.getElementsByTagName("USER");

            for (int i = 0; i < nodes_roles.getLength(); i++)
            {
                    UserInfo user = new UserInfo();

                    Node role = nodes_roles.item(i);
                    NamedNodeMap attributes = role.getAttributes();

                    // Attribute names must match the spelling that writeXml and createDefault use
                    // exactly. For example, the stored name is "partnerid" in lower case, even
                    // though the UserInfo field is partnerId.
                    user.id = attributes.getNamedItem("id").getNodeValue();
                    user.name = attributes.getNamedItem("name").getNodeValue();
                    user.userGroup = attributes.getNamedItem("user_group").getNodeValue();
                    user.sex = attributes.getNamedItem("sex").getNodeValue();
                    user.birthdate = attributes.getNamedItem("birthdate").getNodeValue();
                    user.setBirthplace(attributes.getNamedItem("birthplace").getNodeValue());
                    user.setLongitude(attributes.getNamedItem("longitude").getNodeValue());
                    user.setLatitude(attributes.getNamedItem("latitude").getNodeValue());
                    user.setTimezone(attributes.getNamedItem("timezone").getNodeValue());

                    user.currentPlace = attributes.getNamedItem("currentPlace").getNodeValue();
                    user.currentLongitude = attributes.getNamedItem("currentlongitude").getNodeValue();
                    user.currentLatitude = attributes.getNamedItem("currentlatitude").getNodeValue();
                    user.currentTimezone = attributes.getNamedItem("currenttimezone").getNodeValue();

                    user.selected = attributes.getNamedItem("selected").getNodeValue();
                    user.partnerId = attributes.getNamedItem("partnerid").getNodeValue();

                    users.add(user);
            }

        }
        catch (ParserConfigurationException pce)
        {
            // All three failure paths return null, so callers must check for null before
            // iterating. I/O errors go to standard error, while the other two go to standard
            // output.
            System.out.println(pce.getMessage());
            return null;
        }
        catch (SAXException se)
        {
            System.out.println(se.getMessage());
            return null;
        }
        catch (IOException ioe)
        {
            System.err.println(ioe.getMessage());
            return null;
        }
        return users;
    }
    /**
     * Returns the first USER whose trimmed id attribute equals the decimal text of startIndex. If
     * no element matches, it returns a fully filled built-in profile instead of an empty one. It
     * returns null only when the file cannot be built, parsed or read.
     */
    public UserInfo readXML(int startIndex)
    {
        final String xlmFullFileName = USER_XML_PATH + USER_XML_NAME;
        Document document = null;
        UserInfo user = new UserInfo();

        // The number becomes plain decimal text, so 3 gives "3" and -2 gives "-2". A stored id of
        // " 3 " matches after trimming, but "03" never matches.
        String startIndexString="" + startIndex;

    rolev = new ArrayList<String>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            boolean found= false;
            NodeList nodes_roles;
            DocumentBuilder build = factory.newDocumentBuilder();
            // Load the input XML document, parse it and return an instance of the
            // Document class.
            document = build.parse(new File(xlmFullFileName));
            Element root = document.getDocumentElement();
            nodes_roles = root.getElementsByTagName("USER");

            for (int i = 0; i < nodes_roles.getLength(); i++)
            {
                Node role = nodes_roles.item(i);
                NamedNodeMap attributes = role.getAttributes();
                // Comparing with compareTo and checking for zero is plain string equality. Only
                // the comparison trims the id; the value stored in the profile on the next line
                // keeps any surrounding spaces.
                if(attributes.getNamedItem("id").getNodeValue().trim().compareTo(startIndexString)==0)
                {
                    user.id = attributes.getNamedItem("id").getNodeValue();
                    user.name = attributes.getNamedItem("name").getNodeValue();
                    user.userGroup = attributes.getNamedItem("user_group").getNodeValue();
                    user.sex = attributes.getNamedItem("sex").getNodeValue();
                    user.birthdate = attributes.getNamedItem("birthdate").getNodeValue();
                    user.setBirthplace(attributes.getNamedItem("birthplace").getNodeValue());
                    user.setLongitude(attributes.getNamedItem("longitude").getNodeValue());
                    user.setLatitude(attributes.getNamedItem("latitude").getNodeValue());
                    user.setTimezone(attributes.getNamedItem("timezone").getNodeValue());

                    user.currentPlace = attributes.getNamedItem("currentPlace").getNodeValue();
                    user.currentLongitude = attributes.getNamedItem("currentlongitude").getNodeValue();
                    user.currentLatitude = attributes.getNamedItem("currentlatitude").getNodeValue();
                    user.currentTimezone = attributes.getNamedItem("currenttimezone").getNodeValue();

                    user.selected = attributes.getNamedItem("selected").getNodeValue();
                    user.partnerId = attributes.getNamedItem("partnerid").getNodeValue();
                    found = true;
                    // Stopping here means that when ids are duplicated, the earliest element in
                    // the file wins.
                    break;
                }
            }
            // The fallback values are the same as those of the first record that createDefault
            // seeds. An unknown id therefore yields the seeded id "1" profile, even after that
            // record has been edited or deleted from the file.
            if(found == false)
            {
                user.id = "1";
                user.name = "Daniel Moreno";
                user.userGroup = "Home";
                user.sex = "Male";
                user.birthdate = "1964-10-23 01:20";
                user.birthplace = "Alicante";
                user.longitude = "-0.483";
                user.latitude = "38.35";
                user.timezone = "Europe/Madrid";
                user.currentPlace = "Alicante";
                user.currentLongitude = "-0.483";
                user.currentLatitude = "38.35";
                user.currentTimezone = "Europe/Madrid";
                user.selected = "1";
                user.partnerId = "2";
            }
        }
        catch (ParserConfigurationException pce)
        {
            System.out.println(pce.getMessage());
            return null;
        }
        catch (SAXException se)
        {
            System.out.println(se.getMessage());
            return null;
        }
        catch (IOException ioe)
        {
            System.err.println(ioe.getMessage());
            return null;
        }
        return user;

    }

    /**
     * Returns the profile selected by ThemeConfig.personId as fifteen fields, each followed by
     * ';'. It returns "" when a parse or I/O error occurs, or when no id matches even after
     * falling back to "1".
     */
    public String readXMLASString()
    {
        final String xlmFullFileName = USER_XML_PATH + USER_XML_NAME;
        String fields ="";

        Document document = null;


        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            // This writes back to the shared static, so other readers of ThemeConfig.personId
            // also see the clamped value. For example, 0 or -3 becomes 1.
            if(ThemeConfig.personId<=0)
                ThemeConfig.personId=1;
            int startIndex=ThemeConfig.personId;

            String startIndexString=""+startIndex;

            DocumentBuilder build = factory.newDocumentBuilder();
            // Load the input XML document, parse it and return an instance of the
            // Document class.
            document = build.parse(new File(xlmFullFileName));
            Element root = document.getDocumentElement();


            // The first pass checks, by numeric value, whether any element has the requested id.
            // Integer.valueOf throws NumberFormatException on a non-numeric id, and none of the
            // catch clauses below catches it.
            Boolean found= false;
            NodeList nodes_roles1 = root.getElementsByTagName("USER");
            for (int i = 0; i < nodes_roles1.getLength(); i++)
            {
                Node role = nodes_roles1.item(i);
                NamedNodeMap attributes = role.getAttributes();
                Integer index=Integer.valueOf(attributes.getNamedItem("id").getNodeValue().trim());
                // The Integer is unboxed before the comparison, so this compares values rather
                // than references. The loop does not break, so it always visits every element.
                if(index==startIndex)
                    found=true;
            }
            // Fall back to the first user when the stored index no longer exists
            if(found == false)
            {
                // The fallback is also stored back into ThemeConfig.personId, so later readers of
                // that field use 1 as well.
                ThemeConfig.personId=1;
                startIndexString="1";
            }

            // The second pass matches on text instead of number. A stored id of "01" passes the
            // first check as 1 but never equals "1" here, so that case ends with an empty result.
            NodeList nodes_roles = root.getElementsByTagName("USER");

            for (int i = 0; i < nodes_roles.getLength(); i++)
            {

                Node role = nodes_roles.item(i);
                NamedNodeMap attributes = role.getAttributes();
                // Matching uses the trimmed id, but the untrimmed one is written out. For id 3 the
                // result begins "3;" and ends with the partner id followed by ';'.
                if(attributes.getNamedItem("id").getNodeValue().trim().compareTo(startIndexString)==0)
                {
                    // Values are not escaped, so a ';' inside a stored value such as a name would
                    // shift every later field by one position for anyone splitting the string.
                    fields  = attributes.getNamedItem("id").getNodeValue() + ";";
                    fields += attributes.getNamedItem("name").getNodeValue() + ";";
                    fields += attributes.getNamedItem("user_group").getNodeValue() + ";";
                    fields += attributes.getNamedItem("sex").getNodeValue() + ";";
                    fields += attributes.getNamedItem("birthdate").getNodeValue() + ";";
                    fields += attributes.getNamedItem("birthplace").getNodeValue() + ";";
                    fields += attributes.getNamedItem("longitude").getNodeValue() + ";";
                    fields += attributes.getNamedItem("latitude").getNodeValue() + ";";
                    fields += attributes.getNamedItem("timezone").getNodeValue() + ";";

                    fields += attributes.getNamedItem("currentPlace").getNodeValue() + ";";
                    fields += attributes.getNamedItem("currentlongitude").getNodeValue() + ";";
                    fields += attributes.getNamedItem("currentlatitude").getNodeValue() + ";";
                    fields += attributes.getNamedItem("currenttimezone").getNodeValue() + ";";

                    fields += attributes.getNamedItem("selected").getNodeValue() + ";";
                    fields += attributes.getNamedItem("partnerid").getNodeValue() + ";";
                    return fields;
                }
            }
        }
        catch (ParserConfigurationException pce)
        {
            System.out.println(pce.getMessage());
            return "";
        }
        catch (SAXException se)
        {
            System.out.println(se.getMessage());
            return "";
        }
        catch (IOException ioe)
        {
            System.err.println(ioe.getMessage());
            return "";
        }
        // This line is reached only when no element matched the chosen text, and fields is then
        // still empty.
        return fields;

    }

    /**
     * Rebuilds the whole file from usersList: it writes one USER element per entry, in list order,
     * and overwrites whatever was stored before. Errors are printed, not thrown, so the caller
     * cannot tell whether the write succeeded.
     */
    public void writeXml(Context context, ArrayList<UserInfo> usersList)
    {
        getXmlePah();
        String strPath= getXmlePah()+USER_XML_NAME;

        String xmlFilePath= USER_XML_NAME;
        File xmlFile = context.getApplicationContext().getFileStreamPath(xmlFilePath);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try
            {
                // The DTD is written first. If writing it throws IOException, nothing else
                // happens: the outer catch reports it with the DocumentBuilder message and the XML
                // file is left as it was.
                createDtd();
                DocumentBuilder builder = factory.newDocumentBuilder();
                //Create an empty Document
                Document document = builder.newDocument();

                //Create the root element node
                Element root = document.createElement("USERS");
                Element rootDocument = document.createElement("DOCUMENT");

                int num_users= usersList.size();

                for (int i = 0; i < num_users; i++)
                {
                    UserInfo userProfile = usersList.get(i);
                    // Each USER element is created through the root's owner document, which is the
                    // same document being built, so it can be appended to root.
                    Element userE = root.getOwnerDocument().createElement("USER");

                    // These attribute names are the ones every reader looks up, and a USER written
                    // without one of them makes those readers fail on that element.
                    userE.setAttribute("id", userProfile.id);
                    userE.setAttribute("name", userProfile.name);
                    userE.setAttribute("user_group", userProfile.userGroup);
                    userE.setAttribute("sex", userProfile.sex);
                    userE.setAttribute("birthdate", userProfile.birthdate);
                    userE.setAttribute("birthplace", userProfile.birthplace);
                    userE.setAttribute("longitude", userProfile.longitude);
                    userE.setAttribute("latitude", userProfile.latitude);
                    userE.setAttribute("timezone", userProfile.timezone);
                    userE.setAttribute("currentPlace", userProfile.currentPlace);
                    userE.setAttribute("currentlongitude", userProfile.currentLongitude);
                    userE.setAttribute("currentlatitude", userProfile.currentLatitude);
                    userE.setAttribute("currenttimezone", userProfile.currentTimezone);
                    userE.setAttribute("selected", userProfile.selected);
                    userE.setAttribute("partnerid", userProfile.partnerId);
                    // Elements are appended in list order, which is the order getUserBrowserInfo
                    // and the other readers return later.
                    root.appendChild(userE);
                }

                //All elements now attached to Document.
                document.appendChild(root);

                //Save XML
                try
                {
                    // An identity Transformer copies the DOM unchanged to the stream. INDENT
                    // together with the indent-amount property gives four-space nesting, and
                    // DOCTYPE_SYSTEM makes the output declare users.dtd as the document type of
                    // the USERS root.
                    Transformer transformer = TransformerFactory.newInstance().newTransformer();
                    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                    transformer.setOutputProperty(OutputKeys.METHOD, "xml");
                    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                    transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, USER_DTD_NAME);
                    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

                    // write to outStrean.
                    try (FileOutputStream fos = new FileOutputStream(strPath)) {
                        StreamResult result = new StreamResult(fos);

                        transformer.transform(new DOMSource(document), result);
                    }
                }
                catch (TransformerException tE)
                {
                    System.out.println(tE.getMessage());
                }
                catch (IOException ioE)
                {
                    System.out.println(ioE.getMessage());
                }
            }
            catch (ParserConfigurationException | IOException pce)
            {
                System.out.println("UsersXML: Error trying to instantiate DocumentBuilder " + pce);
            }

    }

    /**
     * Creates or overwrites users.dtd in the same directory as the XML file. The writer uses UTF-8
     * and a 680-character buffer, and closing it flushes the text to disk.
     */
    private void createDtd() throws IOException
    {
        BufferedWriter bufferedStreamWriter = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(USER_XML_PATH + USER_DTD_NAME), "utf8"), 680);


        // These declarations describe a roles element with fifteen child elements, which is the
        // layout saveToXML produces. Each of those children is declared as plain character data.
        String strut=""+
                        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                        "<!ELEMENT roles (id,name,user_group,sex,birthdate,birthplace,longitude,latitude,timezone,currentPlace,currentlongitude,currentlatitude,currenttimezone,selected,partnerId )>\n"
                        + "<!ELEMENT id (#PCDATA)>\n"
                        + "<!ELEMENT name (#PCDATA)>\n"
                        + "<!ELEMENT user_group (#PCDATA)>\n"
                        + "<!ELEMENT sex (#PCDATA)>\n"
                        + "<!ELEMENT birthdate (#PCDATA)>\n"
                        + "<!ELEMENT birthplace (#PCDATA)>\n"
                        + "<!ELEMENT longitude (#PCDATA)>\n"
                        + "<!ELEMENT latitude (#PCDATA)>\n"
                        + "<!ELEMENT timezone (#PCDATA)>\n"
                        + "<!ELEMENT currentPlace (#PCDATA)>\n"
                        + "<!ELEMENT currentlongitude (#PCDATA)>\n"
                        + "<!ELEMENT currentlatitude (#PCDATA)>\n"
                        + "<!ELEMENT currenttimezone (#PCDATA)>\n"
                        + "<!ELEMENT selected (#PCDATA)>\n"
                        + "<!ELEMENT partnerId (#PCDATA)>\n";

        bufferedStreamWriter.write(strut);
        bufferedStreamWriter.close();
    }

    /**
     * Returns the text of the first descendant element named tag, or def when there is no such
     * element or it has no children. For example, <timezone>UTC</timezone> yields "UTC". Only the
     * first child node is read, so if that child is an element rather than text, the result is
     * that node's null value.
     */
    private String getTextValue(String def, Element doc, String tag)
    {
        String value = def;
        NodeList nl;
        nl = doc.getElementsByTagName(tag);
        if (nl.getLength() > 0 && nl.item(0).hasChildNodes())
        {
            value = nl.item(0).getFirstChild().getNodeValue();
        }
        return value;
    }

    /**
     * Builds one summary string per USER element, in document order, laid out as
     * name;birthdate;birthplace;id;sex; with a trailing ';'. The id is the fourth field, not the
     * first, and callers that split on ';' depend on this order. It returns null on a parse or I/O
     * failure.
     */
    public static ArrayList<String> getUserBrowserInfoAsString()
    {
        ArrayList<String> summaries = new ArrayList<String>();
        String summary  ;
        final String xlmFullFileName = USER_XML_PATH + USER_XML_NAME;
        Document document = null;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            NodeList nodes_roles;
            DocumentBuilder build = factory.newDocumentBuilder();
            // Load the input XML document, parse it and return an instance of the
            // Document class.
            document = build.parse(new File(xlmFullFileName));
            Element root = document.getDocumentElement();
            nodes_roles = root.getElementsByTagName("USER");

            for (int i = 0; i < nodes_roles.getLength(); i++)
            {

                Node role = nodes_roles.item(i);
                NamedNodeMap attributes = role.getAttributes();
                // Values are concatenated without escaping, so a ';' inside a name adds an extra
                // field and moves the id out of its fourth position.
                summary  = 	 	attributes.getNamedItem("name").getNodeValue() + ";";
                summary +=  			attributes.getNamedItem("birthdate").getNodeValue() + ";";
                summary += attributes.getNamedItem("birthplace").getNodeValue() + ";";
                summary += attributes.getNamedItem("id").getNodeValue() + ";";
                summary += attributes.getNamedItem("sex").getNodeValue() + ";";
                summaries.add(summary);
            }

        }
        catch (ParserConfigurationException pce)
        {
            System.out.println(pce.getMessage());
            return null;
        }
        catch (SAXException se)
        {
            System.out.println(se.getMessage());
            return null;
        }
        catch (IOException ioe)
        {
            System.err.println(ioe.getMessage());
            return null;
        }
        return summaries;
    }


    /**
     * Writes a starter file with three profiles, but only when the file does not exist yet. Once
     * it exists, calling this again leaves it untouched. The ids are 1 to 3, only record 1 has
     * selected set to "1", and partnerid links record 1 to 2, and records 2 and 3 to 1.
     */
    public void createDefault(Context context)
    {
        getXmlePah();
        String strPath= getXmlePah()+USER_XML_NAME;

        File xmlFile = new File(strPath);

        // A file that exists but is empty or damaged is not replaced, and later reads then fail
        // and return null or "".
        if (!xmlFile.exists())
        {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try
            {
                // As in writeXml, the DTD is rewritten before the XML document is built. A failure
                // there means the XML file is not created either.
                createDtd();
                DocumentBuilder builder = factory.newDocumentBuilder();
                //Create an empty Document
                Document document = builder.newDocument();

                //Create the root element node
                Element root = document.createElement("USERS");
                Element rootDocument = document.createElement("DOCUMENT");

                // This record's values are the same as readXML's built-in fallback profile.
                Element e1 = root.getOwnerDocument().createElement("USER");
                e1.setAttribute("id", "1");
                e1.setAttribute("name", "Daniel Moreno");
                e1.setAttribute("user_group", "Home");
                e1.setAttribute("sex", "Male");
                e1.setAttribute("birthdate", "1964-10-23 01:20");
                e1.setAttribute("birthplace", "Alicante");
                e1.setAttribute("longitude", "-0.483");
                e1.setAttribute("latitude", "38.35");
                e1.setAttribute("timezone", "Europe/Madrid");
                e1.setAttribute("currentPlace", "Alicante");
                e1.setAttribute("currentlongitude", "-0.483");
                e1.setAttribute("currentlatitude", "38.35");
                e1.setAttribute("currenttimezone", "Europe/Madrid");

                e1.setAttribute("selected", "1");
                e1.setAttribute("partnerid", "2");
                // Each record is appended as a direct child of root, so document order is id 1, 2,
                // 3, and that is the order the list readers return.
                root.appendChild(e1);

                Element e2 = root.getOwnerDocument().createElement("USER");
                e2.setAttribute("id", "2");
                e2.setAttribute("name", "Peter Hansen");
                e2.setAttribute("user_group", "Home");
                e2.setAttribute("sex", "Male");
                e2.setAttribute("birthdate", "1951-03-06 04:00");
                e2.setAttribute("birthplace", "Tbilisi");
                e2.setAttribute("longitude", "44.816");
                e2.setAttribute("latitude", "41.716");
                e2.setAttribute("timezone", "Asia/Tbilisi");
                e2.setAttribute("currentPlace", "Lauchheim");
                e2.setAttribute("currentlongitude", "10.246426");
                e2.setAttribute("currentlatitude", "48.876566");
                e2.setAttribute("currenttimezone", "Europe/Berlin");

                e2.setAttribute("selected", "0");
                e2.setAttribute("partnerid", "1");
                root.appendChild(e2);

                Element e3 = root.getOwnerDocument().createElement("USER");
                e3.setAttribute("id", "3");
                e3.setAttribute("name", "David Gilmour");
                e3.setAttribute("user_group", "VIP");
                e3.setAttribute("sex", "Male");
                e3.setAttribute("birthdate", "1947-03-06 00:00");
                e3.setAttribute("birthplace", "Oxford");
                e3.setAttribute("longitude", "-1.12");
                e3.setAttribute("latitude", "51.44");
                e3.setAttribute("timezone", "Europe/London");
                e3.setAttribute("currentPlace", "London");
                e3.setAttribute("currentlongitude", "-0.6");
                e3.setAttribute("currentlatitude", "51.31");
                e3.setAttribute("currenttimezone", "Europe/London");

                e3.setAttribute("selected", "0");
                e3.setAttribute("partnerid", "1");
                root.appendChild(e3);

                //All elements now attached to Document.
                document.appendChild(root);

                //Save XML
                try
                {
                    // The output settings are the same as in writeXml, so seeded and rewritten
                    // files have the same layout and DOCTYPE.
                    Transformer transformer = TransformerFactory.newInstance().newTransformer();
                    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                    transformer.setOutputProperty(OutputKeys.METHOD, "xml");
                    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                    transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, USER_DTD_NAME);
                    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

                    // write to outStrean.
                    try (FileOutputStream fos = new FileOutputStream(strPath)) {
                        StreamResult result = new StreamResult(fos);

                        transformer.transform(new DOMSource(document), result);
                    }
                }
                catch (TransformerException tE)
                {
                    System.out.println(tE.getMessage());
                }
                catch (IOException ioE)
                {
                    System.out.println(ioE.getMessage());
                }
            }
            catch (ParserConfigurationException | IOException pce)
            {
                System.out.println("UsersXML: Error trying to instantiate DocumentBuilder " + pce);
            }
        }

    }

    /**
     * Returns the same full path that the read methods build themselves.
     */
    public String getXmleFileName()
    {
        return USER_XML_PATH + USER_XML_NAME;
    }
    public String getXmlePah()
    {
        // Calling toString on a String returns the same text, so this is simply the directory with
        // its trailing '/'. Callers append the file name directly to it.
        return USER_XML_PATH.toString();
    }

    /**
     * Writes this object's fifteen public fields as child elements of a roles root, with each
     * field as its element's text, to the file at PATH. It overwrites that file, and it reports
     * errors by printing them.
     */
    public void saveToXML(String PATH)
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            DocumentBuilder builder = factory.newDocumentBuilder();
            //Create an empty Document
            Document document = builder.newDocument();

            //Create the root element node
            Element root = document.createElement("roles");
            Element userE;

            userE = document.createElement("id");
            Text idt = document.createTextNode(id);
            userE.appendChild(idt);
            root.appendChild(userE);

            userE = document.createElement("name");
            Text namet = document.createTextNode(name);
            userE.appendChild(namet);
            root.appendChild(userE);

            userE = document.createElement("user_group");
            Text user_groupt = document.createTextNode(user_group);
            userE.appendChild(user_groupt);
            root.appendChild(userE);

            userE = document.createElement("sex");
            Text sext = document.createTextNode(sex);
            userE.appendChild(sext);
            root.appendChild(userE);

            userE = document.createElement("birthdate");
            Text birthdatet = document.createTextNode(birthdate);
            userE.appendChild(birthdatet);
            root.appendChild(userE);

            userE = document.createElement("birthplace");
            Text birthplacet = document.createTextNode(birthplace);
            userE.appendChild(birthplacet);
            root.appendChild(userE);

            userE = document.createElement("longitude");
            Text longitudet = document.createTextNode(longitude);
            userE.appendChild(longitudet);
            root.appendChild(userE);

            userE = document.createElement("latitude");
            Text latitudet = document.createTextNode(latitude);
            userE.appendChild(latitudet);
            root.appendChild(userE);

            userE = document.createElement("timezone");
            Text timezonet = document.createTextNode(timezone);
            userE.appendChild(timezonet);
            root.appendChild(userE);

            userE = document.createElement("currentPlace");
            Text currentPlacet = document.createTextNode(currentPlace);
            userE.appendChild(currentPlacet);
            root.appendChild(userE);

            userE = document.createElement("currentlongitude");
            Text currentlongitudet = document.createTextNode(currentlongitude);
            userE.appendChild(currentlongitudet);
            root.appendChild(userE);

            userE = document.createElement("currentlatitude");
            Text currentlatitudet = document.createTextNode(currentlatitude);
            userE.appendChild(currentlatitudet);
            root.appendChild(userE);

            userE = document.createElement("currenttimezone");
            Text currenttimezonet = document.createTextNode(currenttimezone);
            userE.appendChild(currenttimezonet);
            root.appendChild(userE);

            userE = document.createElement("selected");
            Text selectedt = document.createTextNode(selected);
            userE.appendChild(selectedt);
            root.appendChild(userE);

            // The element is spelled partnerId in camel case, matching the DTD, whereas the USERS
            // file uses the attribute name partnerid.
            userE = document.createElement("partnerId");
            Text partnerIdt = document.createTextNode(partnerId);
            userE.appendChild(partnerIdt);
            root.appendChild(userE);

            //All elements now attached to Document.
            document.appendChild(root);

            //Save XML
            try
            {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();

                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty(OutputKeys.METHOD, "xml");
                transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                // The declared DTD name here is roles.dtd, while createDtd writes users.dtd.
                transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "roles.dtd");
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

                // write to outStrean.
                try (FileOutputStream fos = new FileOutputStream(PATH)) {
                    StreamResult result = new StreamResult(fos);

                    transformer.transform(new DOMSource(document), result);
                }
            }
            catch (TransformerException tE)
            {
                System.out.println(tE.getMessage());
            }
            catch (IOException ioE)
            {
                System.out.println(ioE.getMessage());
            }
        }
        catch (ParserConfigurationException pce)
        {
            System.out.println("UsersXML: Error trying to instantiate DocumentBuilder " + pce);
        }

    }

}
