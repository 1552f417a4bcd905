/*
 * Stands in for ftp4j's FTPClient over commons-net, keeping its call order of connect, login, then
 * commands; unlike ftp4j, which throws FTPException, FTPIllegalReplyException or
 * FTPDataTransferException, every failure here is a plain IOException.
 */
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Stand-in for ftp4j's FTP client, handing on to Apache commons-net's FTPClient: connect (port 21,
 * passive data connections as ftp4j uses by default), login, directories, listings, and
 * downloads / uploads that report to an FTPDataTransferListener as ftp4j does (started, transferred
 * per block, then completed; failed before the error is thrown). A refused command throws an
 * IOException carrying the server's reply.
 */
public class FTPClient {
    public static final int TYPE_TEXTUAL = 1;
    public static final int TYPE_BINARY = 2;

    private static final int BLOCK = 8192;
    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    private String charset = "UTF-8";
    /**
     * Binary until setType changes it, and TYPE_AUTO does not exist, unlike ftp4j, whose default
     * TYPE_AUTO picks textual or binary from the file's extension.
     */
    private int type = TYPE_BINARY;

    public String[] connect(String host) throws IOException {
        ftp.setControlEncoding(charset);
        ftp.connect(host, 21);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            String reply = ftp.getReplyString();
            ftp.disconnect();
            throw new IOException("FTP connection refused: " + reply);
        }
        ftp.enterLocalPassiveMode();
        return ftp.getReplyStrings();
    }

    public void login(String user, String password) throws IOException {
        check(ftp.login(user, password));
        applyType();
    }

    /** The charset of file names; it applies from the next connect. */
    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setType(int type) throws IOException {
        this.type = type;
        if (ftp.isConnected()) {
            applyType();
        }
    }

    private void applyType() throws IOException {
        ftp.setFileType(type == TYPE_TEXTUAL ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
    }

    public void changeDirectory(String path) throws IOException {
        check(ftp.changeWorkingDirectory(path));
    }

    public void createDirectory(String name) throws IOException {
        check(ftp.makeDirectory(name));
    }

    public void deleteFile(String path) throws IOException {
        check(ftp.deleteFile(path));
    }

    public FTPFile[] list() throws IOException {
        org.apache.commons.net.ftp.FTPFile[] entries = ftp.listFiles();
        check(FTPReply.isPositiveCompletion(ftp.getReplyCode()));
        FTPFile[] files = new FTPFile[entries.length];
        for (int i = 0; i < entries.length; i++) {
            org.apache.commons.net.ftp.FTPFile e = entries[i];
            int kind = e.isDirectory() ? FTPFile.TYPE_DIRECTORY
                    : e.isSymbolicLink() ? FTPFile.TYPE_LINK : FTPFile.TYPE_FILE;
            Date modified = e.getTimestamp() != null ? e.getTimestamp().getTime() : null;
            files[i] = new FTPFile(e.getName(), e.getSize(), modified, kind);
        }
        return files;
    }

    public String[] listNames() throws IOException {
        String[] names = ftp.listNames();
        check(names != null);
        return names;
    }

    public void download(String remoteFile, File localFile, FTPDataTransferListener listener) throws IOException {
        OutputStream out = new FileOutputStream(localFile);
        try {
            InputStream in = ftp.retrieveFileStream(remoteFile);
            transfer(in, out, in, listener);
        } finally {
            out.close();
        }
    }

    public void upload(File file, FTPDataTransferListener listener) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = ftp.storeFileStream(file.getName());
            transfer(in, out, out, listener);
        } finally {
            in.close();
        }
    }

    /**
     * Copies between a local file and the data connection's stream (remote; null when the server
     * refused), which is closed before the server's end-of-transfer reply is read.
     */
    private void transfer(InputStream in, OutputStream out, Closeable remote, FTPDataTransferListener listener)
            throws IOException {
        if (in == null || out == null) {
            if (listener != null) listener.failed();
            throw new IOException("FTP transfer refused: " + ftp.getReplyString());
        }
        if (listener != null) listener.started();
        try {
            byte[] buf = new byte[BLOCK];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                if (listener != null) listener.transferred(n);
            }
            remote.close();
        } catch (IOException e) {
            if (listener != null) listener.failed();
            throw e;
        }
        if (!ftp.completePendingCommand()) {
            if (listener != null) listener.failed();
            throw new IOException("FTP transfer failed: " + ftp.getReplyString());
        }
        if (listener != null) listener.completed();
    }

    public void disconnect(boolean sendQuitCommand) throws IOException {
        try {
            if (sendQuitCommand) {
                ftp.logout();
            }
        } finally {
            ftp.disconnect();
        }
    }

    private void check(boolean ok) throws IOException {
        if (!ok) {
            throw new IOException("FTP command refused: " + ftp.getReplyString());
        }
    }
}
