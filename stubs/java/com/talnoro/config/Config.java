package com.talnoro.config;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Stand-in for the host's Config: a named element with attributes and named children, kept as XML
 * so that the host can write it to a file and read it back.
 */
public class Config {

	private final Element element;

	private Config(final Element element) {
		this.element = element;
	}

	/**
	 * A new, empty root.
	 */
	public Config(final String name) {
		try {
			this.element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement(name);
		} catch (final ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		element.getOwnerDocument().appendChild(element);
	}

	public static Config read(final File file) throws IOException {
		try {
			return new Config(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement());
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("Cannot read " + file + ": " + e.getMessage(), e);
		}
	}

	public void write(final File file) throws IOException {
		try {
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(element), new StreamResult(file));
		} catch (final TransformerException e) {
			throw new IOException("Cannot write " + file + ": " + e.getMessage(), e);
		}
	}

	/**
	 * The attribute's text, or null when it is absent.
	 */
	public String getString(final String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	public boolean getBoolean(final String name, final boolean defaultValue) {
		final String value = getString(name);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	/**
	 * The first child of that name, or null when there is none.
	 */
	public Config getChild(final String name) {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().equals(name)) {
				return new Config((Element) node);
			}
		}
		return null;
	}

	/**
	 * A new Config of that name, not yet added anywhere.
	 */
	public Config createNew(final String name) {
		return new Config(element.getOwnerDocument().createElement(name));
	}

	public void addChild(final Config child) {
		element.appendChild(child.element);
	}

	/**
	 * Sets the attribute; a null value removes it.
	 */
	public void set(final String name, final String value) {
		if (value == null) {
			element.removeAttribute(name);
		} else {
			element.setAttribute(name, value);
		}
	}

	public void set(final String name, final boolean value) {
		set(name, String.valueOf(value));
	}

	public void setString(final String name, final String value) {
		set(name, value);
	}
}
