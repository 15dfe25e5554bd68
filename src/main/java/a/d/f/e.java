package a.d.f;

import app.error.y;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

// XML reader used by LocationMapReader: parses a file into a document (hands on to javax.xml.parsers)
public class e {
	private final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

	public y a(File file) throws Exception {
		return new y(factory.newDocumentBuilder().parse(file));
	}
}
