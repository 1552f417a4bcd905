/*
 * Wraps one shared ftp4j FTPClient for a single FTP server whose address and credentials come from
 * BaseApi, and runs each operation on its own new background thread. ftpConnet creates the client
 * and logs in. The other methods only check that the client field is non-null before they list,
 * download, delete or upload in the root or "update" directory. The main path is getFileList: it
 * picks the newest plain PDF in the server root, downloads it to external storage, extracts text
 * from selected pages with PDFBox and hands that text to PorterThread.raiseEvent. The threads are
 * never joined or synchronized, so calls should start only after the connect callback reports
 * success, and overlapping calls share the one connection with no locking.
 */
package obtatia.cn.eyetest.activity;

import android.os.Environment;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.io.IOException;

import obtatia.cn.eyetest.api.BaseApi;

public class FtpClienManager {
    /**
     * Shared by every method. ftpConnet's worker thread sets it before connect and login run, so a
     * non-null value does not by itself mean the session is logged in; after a failed connect it
     * is still non-null.
     */
    private FTPClient client;
    /**
     * Holds only the last thread started by ftpConnet; the other methods start threads they do not
     * keep.
     */
    private Thread mThread;

    /**
     * Reports the outcome of ftpConnet. onConnected runs on the worker thread, so any UI work must
     * be posted to the main thread.
     */
    public interface IConnectListener {
        void onConnected(boolean connected);
    }

    /**
     * Both paths are made canonical, which resolves ".." and links, before the prefix test. A
     * server name such as "../x.pdf" resolves to the folder's parent and returns false.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // The separator is appended to the base so that a sibling such as ".../download2/a.pdf"
        // does not count as inside ".../download".
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Connects, logs in and sets session options on a new thread, then reports the result once
     * through the listener. Any exception from connect, login or the setters leads to
     * onConnected(false).
     */
    public void ftpConnet(final IConnectListener listener) {
        mThread = new Thread(new Runnable(){
            @Override
            public void run() {
        try {
            client = new FTPClient();
            Log.d("PDF2TEXT", "所联接的Master500 IP地址为:" + BaseApi.ZeissFTP_IP + "用户名:" + BaseApi.ZeissUser);

            String strIp = BaseApi.ZeissFTP_IP;        //ip地址
            client.connect(strIp);
            client.login("" + BaseApi.ZeissUser, "" + BaseApi.ZeissPassword);
            // UTF-8 sets how file names in listings and commands are encoded. Binary mode keeps
            // PDF bytes unchanged on download and upload.
            client.setCharset("UTF-8");
            client.setType(FTPClient.TYPE_BINARY);
            // Reached only after all four setup calls have returned, so true means login and type
            // selection both succeeded.
            if (listener != null) {
                listener.onConnected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ZFTP", "connect Exception-----------------" + e);
            if (listener != null) {
                listener.onConnected(false);
            }
        }
    }
        });
        mThread.start();

    }

    /**
     * 查询文件列表
     */

    public void getPDFFile() {
        // Finds the newest .txt file in the server root and only logs it; nothing is downloaded or
        // returned. If ftpConnet has not yet assigned the client, it only logs.
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    if (client != null) {
                        // Each method moves to the root first because upload changes into
                        // "update", and an earlier call may have left the session there.
                        client.changeDirectory("/");
                    Log.d("ZFTP", "-----------------getFileList");
                    //获取文件列表
                    FTPFile[] f = client.list();
                    // Only plain .txt files are considered; newFile stays null if there is none.
                    FTPFile newFile = null;
                    for (FTPFile file : f) {
                        // Type 0 is ftp4j's plain-file type, so directories and links are skipped.
                        if (file.getType() != 0) {
                            continue;
                        }
                        // The test matches ".txt" anywhere in the name, so "log.txt.bak" also
                        // counts.
                        if (file.getName().indexOf(".txt") == -1) {
                            continue;
                        }
                        Log.d("ZFTP", "file name:" + file.getName() + " time:" + file.getModifiedDate() + "Size:" + file.getSize());
                        // Only a strictly later modification time replaces the current pick, so
                        // among equal times the file listed first wins.
                        if(newFile == null || newFile.getModifiedDate().before(file.getModifiedDate())){
                            newFile = file;
                        }
                    }
                    if (newFile != null) {
                        Log.d("ZFTP", "data new file name:" + newFile.getName() + " time:" + newFile.getModifiedDate());
                    }
                } else {
                        Log.d("ZFTP", "-----------------client=null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("ZFTP", "getFileList listNames Exception-----------------" + e);
                }
            }
        }).start();

    }
    /**
     * Logs the bare names that listNames returns for the root directory. It applies no filtering
     * and passes nothing back.
     */
    public void getDirList() {
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    if (client != null) {
                        client.changeDirectory("/");
                        Log.d("ZFTP", "-----------------getDirList");
                        //获取文件列表
                        String[] f = client.listNames();
                        Log.d("ZFTP", "file name:" + f);
                        for (String file : f) {
                            Log.d("ZFTP", "file name:" + file );
                        }
                    } else {
                        Log.d("ZFTP", "-----------------client=null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("ZFTP", "listNames Exception-----------------" + e);
                }
            }
        }).start();

    }



    /**
     * Downloads the most recently modified PDF from the server root, forwards each transfer event
     * to the caller's listener, and once the file is complete, extracts its text and publishes it.
     * The listener may be null. If the root holds no PDF, or the name would resolve outside the
     * download folder, the method logs and returns without calling the listener.
     */
    public void getFileList(FTPDataTransferListener listener) {

        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    if (client != null) {
                        client.changeDirectory("/");
                        Log.d("ZFTP", "-----------------getFileList");
                        //获取文件列表
                        FTPFile[] f = client.list();
                        // The first loop sets this to the first plain .pdf file; it stays null if
                        // there is none.
                        FTPFile newFile = null;
                        for (FTPFile file : f) {
                            if (file.getType() != 0) {
                                continue;
                            }
                            if (file.getName().indexOf(".pdf") == -1) {
                                continue;
                            }
                            Log.d("ZFTP", "file name:" + file.getName() + " time:" + file.getModifiedDate() + "Size:" + file.getSize());
                            newFile = file;
                            break;
                        }
                        // The second pass starts from the first match and swaps in any
                        // later-modified PDF. For example, a.pdf at 10:00, b.pdf at 12:00 and
                        // c.pdf at 11:00 ends on b.pdf. newFile is read here only after a PDF has
                        // matched, and in that case the first pass has already set it.
                        for (FTPFile file : f) {
                            if (file.getType() != 0) {
                                continue;
                            }
                            if (file.getName().indexOf(".pdf") == -1) {
                                continue;
                            }
                            Log.d("ZFTP", "file name:" + file.getName() + " time:" + file.getModifiedDate() + "Size:" + file.getSize());
                            if(newFile.getModifiedDate().before(file.getModifiedDate())){
                                newFile = file;
                            }
                        }
                        if (newFile == null) {
                            Log.d("ZFTP", "-----------------getFileList no pdf file");
                            return;
                        }
                        Log.d("ZFTP", "data new file name:" + newFile.getName() + " time:" + newFile.getModifiedDate());
                        // Files are saved in the "download" folder under external storage, which
                        // is created on first use.
                        File dirs = new File(Environment.getExternalStorageDirectory().getPath() + "/download");
                        if (!dirs.exists()) {
                            dirs.mkdirs();
                        }
                        Log.d("ZFTP", "-----------------getFileList download ...");
                        // The local copy keeps the server's file name, so a repeated name writes
                        // to the same local path.
                        final File file1 = new File(dirs, "" + newFile.getName());
                        if (!isInsideDir(dirs, file1)) {
                            Log.d("ZFTP", "-----------------getFileList invalid file name:" + newFile.getName());
                            return;
                        }
                        Log.d("ZFTP", "-----------------getFileList download File...");

                        // ftp4j's download blocks this worker thread until the transfer ends, and
                        // the callbacks below fire on this thread. Exceptions it throws land in
                        // the outer catch.
                        client.download("" + newFile.getName(), file1, new FTPDataTransferListener() {
                            @Override
                            public void started() {
                                Log.d("ZFTP", "-----------------Dstarted");
                                if (listener != null) {
                                    listener.started();
                                }
                            }

                            @Override
                            public void transferred(int i) {
                                Log.d("ZFTP", "-----------------Dtransferred");
                                if (listener != null) {
                                    listener.transferred(i);
                                }
                            }

                            @Override
                            public void completed() {
                                Log.d("ZFTP", "-----------------Dcompleted");
                                // The caller's completed() runs before the text extraction below.
                                // At that point the PDF is on disk but no text has been published
                                // yet.
                                if (listener != null) {
                                    listener.completed();
                                }
                                PDDocument document = null;
                                try {
                                    Log.d("PDF2TEXT", "-----------------Process pdf file ...");
                                    Log.e("PDF2TEXT", "file.getAbsolutePath" + file1.getAbsolutePath());
                                    // If loading fails, document stays null; the error is only
                                    // logged, and the stripping step still runs.
                                    document = PDDocument.load(file1);


                                } catch (IOException e) {
                                    Log.e("PDF2TEXT", "Exception thrown while loading document to strip", e);
                                }

                                try {
                                    Log.d("PDF2TEXT", "-----------------Parsed text ...");
                                    PDFTextStripper pdfStripper = new PDFTextStripper();
                                    Log.d("PDF2TEXT", "-----------------Parsed2 text ...");
                                    // The MMKV flag "ZeissMaster700", which defaults to false,
                                    // chooses the page range. When it is true only page 3 is read;
                                    // otherwise the range is set from 0 to 1.
                                    if(MMKV.defaultMMKV().getBoolean("ZeissMaster700", false) == true){
                                        //Master700
                                        pdfStripper.setStartPage(3);
                                        pdfStripper.setEndPage(3);
                                    } else {
                                        pdfStripper.setStartPage(0);
                                        pdfStripper.setEndPage(1);
                                    }


                                    // Receivers of the event get the "Parsed text: " prefix ahead
                                    // of the page text.
                                    String parsedText = "Parsed text: " + pdfStripper.getText(document);
                                    Log.e("PDF2TEXT", "Parsed PDF Text : " + parsedText);
                                    PorterThread.raiseEvent(parsedText.toString());


                                } catch (IOException e) {
                                    Log.e("PDF2TEXT", "Exception thrown while stripping text", e);
                                } finally {
                                    // The document is closed in finally whether or not extraction
                                    // succeeded; a failure while closing is only logged.
                                    try {
                                        if (document != null) {
                                            document.close();
                                        }
                                    } catch (IOException e) {
                                        Log.e("PDF2TEXT", "Exception thrown while closing document", e);
                                    }
                                }
                            }

                            @Override
                            public void aborted() {
                                Log.d("ZFTP", "-----------------Daborted");
                                if (listener != null) {
                                    listener.aborted();
                                }
                            }

                            @Override
                            public void failed() {
                                Log.d("ZFTP", "-----------------Dfailed");
                                if (listener != null) {
                                    listener.failed();
                                }
                            }
                        });


                    } else {
                        Log.d("ZFTP", "-----------------client=null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("ZFTP", "getFileList listNames Exception-----------------" + e);
                }
            }
        }).start();
    }

    /**
     * 删除FTP文件
     */
    public void delete() {
        // Removes one fixed file name from the server root; the name is not a parameter. A failed
        // delete surfaces as an exception, which is logged.
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    if (client != null) {

                        Log.d("ZFTP", "-----------------delete");
                        client.changeDirectory("/");
                        client.deleteFile("/20231115.txt");
                    } else {
                        Log.d("ZFTP", "----------------- delete client=null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("ZFTP", "delete Exception-----------------" + e);
                }
            }
        }).start();
    }

    /**
     * 断开连接
     */

    public void ftpClose() {
        // Disconnects on a background thread. disconnect(false) closes the connection without
        // sending a QUIT command first. With a null client, the exception lands in the catch and
        // is printed.
        new Thread(new Runnable(){
            @Override
            public void run() {
               try {
                    if (client != null) {
                        Log.d("PDF2TEXT", "----------------- client.disconnect");
                    }
                   client.disconnect(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * 下载FTP文件
     */
    public void download(String url ,FTPDataTransferListener listener) {
        // Downloads the given remote path and passes each event straight through to the listener
        // with no further processing. Every call writes to the same fixed file name in the
        // download folder.
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    if (client != null) {
                        Log.d("ZFTP", "-----------------download");
                        File dirs = new File(Environment.getExternalStorageDirectory().getPath() + "/download");
                        if (!dirs.exists()) {
                            dirs.mkdirs();
                        }
                        Log.d("ZFTP", "-----------------download ...");
                        File file1 = new File(dirs, "TEMP20231015.txt");
                        Log.d("ZFTP", "-----------------download File...");
                        client.download(url, file1, new FTPDataTransferListener() {
                            @Override
                            public void started() {
                                Log.d("ZFTP", "-----------------Dstarted");
                                if (listener != null) {
                                    listener.started();
                                }
                            }

                            @Override
                            public void transferred(int i) {
                                Log.d("ZFTP", "-----------------Dtransferred");
                                if (listener != null) {
                                    listener.transferred(i);
                                }
                            }

                            @Override
                            public void completed() {
                                Log.d("ZFTP", "-----------------Dcompleted");
                                if (listener != null) {
                                    listener.completed();
                                }
                            }

                            @Override
                            public void aborted() {
                                Log.d("ZFTP", "-----------------Daborted");
                                if (listener != null) {
                                    listener.aborted();
                                }
                            }

                            @Override
                            public void failed() {
                                Log.d("ZFTP", "-----------------Dfailed");
                                if (listener != null) {
                                    listener.failed();
                                }
                            }
                        });


                    } else {
                        Log.d("ZFTP", "-----------------client=null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ZFTP", "download Exception-----------------" + e);
                }
            }
        }).start();
    }

    /**
     * 将本地文件上传到FTP的update目录
     */
    public void upload(final String  pathName, FTPDataTransferListener listener) {
        // Uploads a local file into an "update" directory below the current directory, then
        // returns to the root. If the local file is missing, it logs and sends nothing.
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    if (client != null) {
                        File file = new File(pathName);
                        if (!file.exists()) {
                            Log.e("ZFTP", "-----------------upload file not found:" + pathName);
                            return;
                        }
                        try {
                            // createDirectory fails in several cases, including when the directory
                            // already exists. Its failure is ignored, so the changeDirectory that
                            // follows decides whether the upload can go ahead.
                            client.createDirectory("update");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        client.changeDirectory("update");
                        // Blocks until the transfer ends, and the caller's listener is handed
                        // directly to ftp4j. If the upload throws, the change back to the root is
                        // skipped, which is why the other methods begin with changeDirectory("/").
                        client.upload(file, listener);
                        client.changeDirectory("/");

                    } else {
                        Log.e("ZFTP", "-----------------client=null");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
