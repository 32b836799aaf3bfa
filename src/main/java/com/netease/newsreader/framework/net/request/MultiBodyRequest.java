package com.netease.newsreader.framework.net.request;

import com.android.volley.AuthFailureError;
import com.netease.newsreader.framework.net.multipart.Part;
import com.netease.newsreader.framework.util.CollectionUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * Builds a multipart/form-data body from the parts a subclass supplies.
 */
public abstract class MultiBodyRequest<T> extends BaseVolleyRequest<T> {
    /**
     * Used in both the body and the Content-Type header, so the two always carry the same boundary
     * and the parts can be split apart.
     */
    private static final String BOUNDARY = "---------------------------7da2137580612";

    public MultiBodyRequest(String url) {
        super(url);
    }

    public MultiBodyRequest(int method, String url) {
        super(method, url);
    }


    /**
     * Final, so subclasses only supply parts; null or empty parts give a null body, and a part that
     * cannot be written throws.
     */
    @Override
    public final byte[] getBody() throws AuthFailureError {
        List<Part> parts = getBodyParts();
        byte[] body = null;
        if (parts != null && !parts.isEmpty()) {
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                Part[] partsArray = CollectionUtils.listToArray(parts, Part.class);
                byte[] boundary = EncodingUtils.getAsciiBytes(BOUNDARY);
                Part.sendParts(outputStream, partsArray, boundary);
            } catch (IOException e) {
                // A part that cannot be written fails the request rather than sending a cut body.
                e.printStackTrace();
                throw new AuthFailureError("multipart body could not be written", e);
            }
            body = outputStream.toByteArray();
        }
        return body;
    }

    @Override
    public String getBodyContentType() {
        StringBuffer buffer = new StringBuffer("multipart/form-data");
        buffer.append("; boundary=");
        buffer.append(BOUNDARY);
        return buffer.toString();
    }

    protected abstract List<Part> getBodyParts();
}
