package de.welreren.lib.xml.parameter;

import com.velrevia.lib.codec.EXDecoderException;

import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.IEncodableObjectFactory;
import de.welreren.lib.xml.encoding.XMLContext;
import de.welreren.lib.xml.encoding.XMLDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a parameter file. Its root element is the given root; each child element is created by the
 * factory registered for its tag, and elements that no one registered are skipped.
 */
public class XMLConfigParameterMgr implements IEncodableObjectFactory {

	private final EOParameterSetRoot root;
	private final Map<String, IEncodableObjectFactory> factories = new HashMap<String, IEncodableObjectFactory>();
	private final List<EOParameterSet> subtreeRootElements = new ArrayList<EOParameterSet>();

	public XMLConfigParameterMgr(EOParameterSetRoot root) {
		this.root = root;
	}

	public void registerEncodableObjectFactory(String tag, IEncodableObjectFactory factory) {
		factories.put(tag, factory);
	}

	/**
	 * The set is reset before every read of the file.
	 */
	public void addSubtreeRootElement(EOParameterSet parameterSet) {
		subtreeRootElements.add(parameterSet);
	}

	public void readParameterFile(File file) throws EXDecoderException {
		root.reset();
		for (EOParameterSet parameterSet : subtreeRootElements) {
			parameterSet.reset();
		}
		try (InputStream in = new FileInputStream(file)) {
			XMLDecoder.decode(in, this);
		} catch (IOException e) {
			throw new EXDecoderException("could not read parameter file " + file, e);
		}
	}

	@Override
	public EncodableObjectBase createEncodableObject(String tag, XMLContext context) throws EXDecoderException {
		if (tag.equals(root.getTag())) {
			return root;
		}
		final IEncodableObjectFactory factory = factories.get(tag);
		return factory == null ? null : factory.createEncodableObject(tag, context);
	}
}
