package a.d.f;

import app.error.XmlDocument;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

// XML reader used by LocationMapReader: parses a file into a document (hands on to javax.xml.parsers)
public class XmlParser {
	private final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

	public XmlDocument parse(File file) throws Exception {
		return new XmlDocument(factory.newDocumentBuilder().parse(file));
	}
}
