/*
 * Stand-in for the Zeiss IOLMaster's FTP report share, which FtpClienManager reads (through the ftp4j stand-in) at
 * BaseApi.ZeissFTP_IP port 21 with BaseApi.ZeissUser / ZeissPassword: an Apache FtpServer that logs that one user
 * in and serves a folder of reports read-only as the root "/". The app picks the newest *.pdf there and extracts
 * its text; src/test/resources/devices/iolmaster700.pdf is an IOLMaster 700 report whose page 3 carries the values.
 */
package stubs.devices;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

import java.io.File;

public final class ZeissFtpShare {
    private FtpServer server;

    public synchronized void start(String host, int port, String user, String password, File folder) throws FtpException {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(host);
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser u = new BaseUser();
        u.setName(user);
        u.setPassword(password);
        u.setHomeDirectory(folder.getAbsolutePath());
        factory.getUserManager().save(u);
        server = factory.createServer();
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop();
        server = null;
    }
}
