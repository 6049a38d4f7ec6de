/*
 * Parses an XML string into a DOM Document with a default builder, which is not namespace-aware,
 * then reads element text. Malformed XML throws SAXException from getDomElement. getValue searches
 * all descendants in document order, not only direct children.
 */
package com.ta.jaws.Utils.Logical

import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Reads the biller's XML (amount options, biller response info) into a DOM document.
 */
class XMLParser {

    fun getDomElement(xml: String): Document =
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(InputSource(StringReader(xml)))

    /**
     * Text of the first child element named tag, or "" when there is none.
     */
    fun getValue(item: Element, tag: String): String =
        item.getElementsByTagName(tag).item(0)?.textContent ?: ""
}
