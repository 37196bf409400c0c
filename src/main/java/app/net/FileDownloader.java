/*
 * Streams an HTTP entity body to a file in 4096-byte chunks, either overwriting the file or
 * appending to resume a partial download. Progress goes to an optional ProgressListener that may
 * stop the copy. A finished copy can then be renamed to a given name, with a timestamp prefix
 * added when that name is taken.
 */
package app.net;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

import app.util.IoUtils;

public class FileDownloader {
    public File downloadToFile(HttpEntity httpEntity, ProgressListener progressListener, String filePath, boolean resume, String originalFilename) throws IOException {
        // A null entity or an empty path returns null without touching the disk.
        if (httpEntity == null || TextUtils.isEmpty(filePath))
            return null;

        long offset = 0; // begin position
        File targetFile = new File(filePath);
        // The parent directories and the file are created first, so on resume a new file reads as
        // length 0.
        if (!targetFile.exists()) {
            File dir = targetFile.getParentFile();
            if (!dir.exists())
                dir.mkdirs();
            targetFile.createNewFile();
        }
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            if (resume) {
                // Resuming appends after the bytes already on disk. For example, 1000 bytes on
                // disk and a 500-byte body give a total of 1500, with progress running from 1000.
                offset = targetFile.length();
                fos = new FileOutputStream(filePath, true);
            } else {
                fos = new FileOutputStream(filePath);
            }
            long length = offset + httpEntity.getContentLength();
            // A refusal here returns before any body byte is read, with no rename; without resume
            // the file has already been emptied.
            if (progressListener != null && !progressListener.shouldContinue(length, offset, true)) {
                return targetFile;
            }
            is = httpEntity.getContent();
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buf = new byte[4096];
            while (true) {
                int read = bis.read(buf);
                if (read == -1) {
                    fos.flush();
                    if (progressListener != null) {
                        progressListener.shouldContinue(length, offset, true);
                    }
                    break;
                }
                fos.write(buf, 0, read);
                offset += read;
                // If the listener returns false, the partial file is returned without a rename,
                // and the finally block still closes both streams.
                if (progressListener == null || progressListener.shouldContinue(length, offset, false))
                    continue;
                return targetFile;
            }
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(fos);
        }

        if (targetFile.exists() && !TextUtils.isEmpty(originalFilename)) {
            File originalFile;
            originalFile = new File(targetFile.getParent(), originalFilename);
            // Each retry prefixes the current millisecond time, repeating until the name is free.
            while (originalFile.exists()) {
                originalFile = new File(targetFile.getParent(), System.currentTimeMillis() + originalFilename);
            }
            // If the rename fails, the file keeps its download path.
            if (targetFile.renameTo(originalFile))
                return originalFile;
        }
        return targetFile;
    }
}
