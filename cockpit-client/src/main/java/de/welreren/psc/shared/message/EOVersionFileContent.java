/*
 * Records a file-type string and a version number per module ID, and compares such records to
 * decide whether stored data can be read. One instance is typically the program's own module
 * versions and the other is what was found in the data; both comparisons look only at modules
 * present in the data. In XML the file type becomes an EOString child with role "file-type" and
 * each version an EOInteger child whose role is the module ID. addChildFromXML reverses that
 * mapping.
 */
package de.welreren.psc.shared.message;

import com.velrevia.lib.java.Assert;

import de.welreren.lib.xml.encoding.EOEncodableObject;
import de.welreren.lib.xml.encoding.EXEncoderException;
import de.welreren.lib.xml.encoding.EncodableObjectBase;
import de.welreren.lib.xml.encoding.XMLContext;
import de.welreren.lib.xml.primitiveTypes.EOInteger;
import de.welreren.lib.xml.primitiveTypes.EOString;

import java.util.HashMap;
import java.util.Map;

public class EOVersionFileContent extends EOEncodableObject {

    public static final String XML_NAME = "moduleversions";

    private static final String ROLE_FILETYPE = "file-type";

    private String fileType;

    /**
     * Final, so the XML-context constructor starts it empty and parsing or putVersion fill it in
     * place.
     */
    private final Map<String, Integer> moduleVersions;

    public EOVersionFileContent(String fileType, Map<String, Integer> moduleVersions) {
        super(XML_NAME);
        // Both arguments must be non-null; the map is copied, so later changes to the caller's map
        // do not reach this object.
        Assert.checkArgumentBeeingNotNull(moduleVersions);
        Assert.checkArgumentBeeingNotNull(fileType);
        this.fileType = fileType;
        this.moduleVersions = new HashMap<String, Integer>(moduleVersions);
    }

    public EOVersionFileContent(XMLContext xmlc) {
        super(XML_NAME, xmlc);

        // fileType stays null until a "file-type" string child is parsed; a null fileType is
        // simply not written.
        this.fileType = null;
        this.moduleVersions = new HashMap<String, Integer>();

    }

    public String getFileType() {
        return fileType;
    }

    public void clearVersions() {
        moduleVersions.clear();
    }

    public void putVersion(String key, Integer versionNr) {
        moduleVersions.put(key, versionNr);
    }

    public void putAllVersions(EOVersionFileContent versionInformation) {
        // Entries from the other object overwrite versions already held for the same module ID.
        moduleVersions.putAll(versionInformation.moduleVersions);
    }

    public Integer getVersion(String key) {
        return moduleVersions.get(key);
    }

    /**
     * True when every module in the data is known here at an equal or lower version. Example:
     * program {core=3, ui=2}, data {core=2} gives true; data {core=4} or {ext=1} gives false.
     * Modules only in the program are ignored, and empty data gives true.
     */
    public boolean isDataFormatOlderThanThis(EOVersionFileContent versionsFoundInData) {
        Map<String, Integer> programModuleVersions =  this.moduleVersions;
        Map<String, Integer> dataModuleVersions = versionsFoundInData.moduleVersions;

        boolean isSupported = true;

        for (Map.Entry<String, Integer> dataModuleVersion : dataModuleVersions.entrySet()) {
            String currentModuleID = dataModuleVersion.getKey();
            Integer currentDataModuleVersion = dataModuleVersion.getValue();
            Integer currentProgramModuleVersion = programModuleVersions.get(currentModuleID);

            if (currentProgramModuleVersion == null) {
                isSupported = false;
            } else {
                if (currentDataModuleVersion > currentProgramModuleVersion) {
                    isSupported = false;
                }
            }
        }

        return isSupported;
    }

    /**
     * Like isDataFormatOlderThanThis but requires equal versions: program {core=3} with data
     * {core=3} gives true, data {core=2} gives false. Extra program modules still do not matter.
     */
    public boolean isDataFormatTheSameAsThis(EOVersionFileContent versionsFoundInData) {
        Map<String, Integer> programModuleVersions =  this.moduleVersions;
        Map<String, Integer> dataModuleVersions = versionsFoundInData.moduleVersions;

        boolean isSupported = true;

        for (Map.Entry<String, Integer> dataModuleVersion : dataModuleVersions.entrySet()) {
            String currentModuleID = dataModuleVersion.getKey();
            Integer currentDataModuleVersion = dataModuleVersion.getValue();
            Integer currentProgramModuleVersion = programModuleVersions.get(currentModuleID);

            if (currentProgramModuleVersion == null) {
                isSupported = false;
            } else {
                if (!currentDataModuleVersion.equals(currentProgramModuleVersion)) {
                    isSupported = false;
                }
            }
        }

        return isSupported;
    }


    /** {@inheritDoc} */
    @Override
    protected void appendAttributesToXML(WriteContext c)throws EXEncoderException {
        // children only
    }

    /** {@inheritDoc} */
    @Override
    protected boolean hasChildren() {
        // Nothing is written when there are no versions and no file type.
        return moduleVersions.size() > 0 || fileType != null;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean setAttributeFromXML(String key, String value) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void writeChildrenToXML(WriteContext c, int writeMode) throws EXEncoderException {
        // File type first, then one integer per module, using the module ID as the role so that
        // addChildFromXML can restore the key.
        if (fileType != null) {
            EOString eotype = new EOString(fileType, ROLE_FILETYPE);
            eotype.writeXMLBody(c, writeMode);
        }
        for (Map.Entry<String, Integer> entry : moduleVersions.entrySet()) {
            EOInteger eoversion = new EOInteger(entry.getValue(), entry.getKey());
            eoversion.writeXMLBody(c, writeMode);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected boolean addChildFromXML(EncodableObjectBase child) {
        final boolean success;
        // Any integer child is taken as a module version keyed by its role. A string child counts
        // only if its role is "file-type", and all other children yield false.
        if (child instanceof EOInteger) {
            EOInteger intEO = (EOInteger)child;
            moduleVersions.put(intEO.getRole(), intEO.getInteger());
            success = true;
        } else if (child instanceof EOString) {
            EOString stringEO = (EOString)child;
            if (ROLE_FILETYPE.equals(stringEO.getRole())) {
                fileType = stringEO.getString();
                success = true;
            } else {
                success = false;
            }
        } else {
            success = false;
        }
        return success;
    }

}
