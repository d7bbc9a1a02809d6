package com.ucod.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A settings file of key=value lines. A missing file starts empty and is written by store. With
 * autoSave on, every setProperty writes the file at once.
 */
public class PropFile {

    private final File file;
    private final Properties props = new Properties();
    private final boolean autoSave;

    /**
     * @param autoSave null is taken as false
     */
    public PropFile(String path, Boolean autoSave) throws IOException {
        this.file = new File(path);
        // Boolean.TRUE.equals treats a null argument as false.
        this.autoSave = Boolean.TRUE.equals(autoSave);
        // A missing file leaves the properties empty; nothing is created on disk until store.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            }
        }
    }

    /**
     * The number stored under the key, or null when the key is missing or not a number.
     */
    public Integer readInt(String key) {
        String value = props.getProperty(key);
        // Trimmed, so a value of "12 " reads as 12.
        return value == null ? null : NumbersTools.isNumeric(value.trim());
    }

    /**
     * The comment goes in the file's heading when it is written with autoSave.
     */
    public void setProperty(String key, String value, String comment) throws IOException {
        props.setProperty(key, value);
        if (autoSave) {
            // Every change rewrites the whole file.
            store(comment);
        }
    }

    public void store(String comment) throws IOException {
        // Overwrites the file. Properties.store adds a timestamp line, drops earlier comments and
        // does not keep key order.
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, comment);
        }
    }

    public boolean isAutoSave() {
        return autoSave;
    }
}
