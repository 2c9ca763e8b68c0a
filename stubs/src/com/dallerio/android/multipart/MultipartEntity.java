/* Stand-in for the dallerio multipart helper (not served): a multipart/form-data entity for HttpPost, built in memory. */
package com.dallerio.android.multipart;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MultipartEntity extends AbstractHttpEntity {

    private final String boundary = "----multipart" + System.nanoTime();
    private final List<FilePart> parts = new ArrayList<>();

    public MultipartEntity() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addPart(FilePart part) {
        parts.add(part);
    }

    private byte[] body() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (FilePart part : parts) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.name + "\"; filename=\""
                    + part.file.getName() + "\"\r\nContent-Type: " + part.contentType + "\r\n\r\n").getBytes("UTF-8"));
            out.write(Files.readAllBytes(part.file.toPath()));
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        try {
            return body().length;
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public InputStream getContent() throws IOException {
        return new ByteArrayInputStream(body());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(body());
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
