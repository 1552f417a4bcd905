package it.sauronsoftware.ftp4j;

/**
 * Stand-in for ftp4j's transfer listener: told when a download or upload starts, of each block
 * moved (its length in bytes), and of its end: completed, failed or aborted.
 */
public interface FTPDataTransferListener {
    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
