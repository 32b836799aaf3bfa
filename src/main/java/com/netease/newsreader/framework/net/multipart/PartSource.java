package com.netease.newsreader.framework.net.multipart;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface describing a source of multipart upload data.
 */
public interface PartSource {

    /**
     * Gets the number of bytes in this source.
     *
     * @return the number of bytes in the source
     */
    long getLength();
    
    /**
     * Gets the source filename (without path information).
     *
     * @return the name of the file
     */
    String getFileName();
    
    /**
     * Creates a new <tt>InputStream</tt> for reading from this source's data.
     *
     * @return an input stream
     *
     * @throws IOException if an I/O error occurs
     */
    InputStream createInputStream() throws IOException;
}
