/*
 * Holds one FTP connection and its settings, built on Apache Commons Net. One constructor restores
 * credentials, host and working directory from shared preferences. The other takes them as
 * arguments and saves them there, and setHost and setWorkingDirectory also persist. connect logs
 * in, switches to binary transfers and re-enters the remembered directory. getClient connects
 * lazily, and FtpFileReader objects reach the client through it. disconnect and isConnected hinge
 * on client being null.
 */
package com.lantalia.mediaplayer;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.IOException;

public final class FtpSession {
    private Context context;
    private FTPClient client;
    private String username;
    private String password;
    private String host;
    private String workingDirectory;
    /**
     * When true, connect asks for local passive mode after connecting.
     */
    private boolean passiveMode;
    private String encoding;
    private String configName;
    private int port;
    private FTPClientConfig clientConfig;

    /**
     * Restores values saved by the other constructor, setHost and setWorkingDirectory. Defaults:
     * anonymous login, empty password, port 21, active mode, empty host, no working directory.
     */
    public FtpSession(Context ctx) {
        this.context = ctx;
        SharedPreferences pref = this.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
        this.username = pref.getString("ftp_currentID", "anonymous");
        this.password = pref.getString("ftp_currentPasswd", "");
        this.encoding = pref.getString("ftp_encoding", "default");
        this.port = pref.getInt("ftp_port", 21);
        this.passiveMode = pref.getBoolean("ftp_mode", false);
        this.host = this.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).getString("ftp_host", "");
        this.workingDirectory = this.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).getString("ftp_workingDirectory", null);
    }

    /**
     * Starts with no host, so setHost must be called before connect. A config name that is null,
     * empty or "Default" in any case gives a plain FTPClientConfig; any other name is passed as
     * the server system type.
     */
    public FtpSession(Context ctx, String userID, String password, String encoding, int port, boolean passiveMode, String clientConfigName) {
        this.context = ctx;
        this.username = userID;
        this.password = password;
        this.encoding = encoding;
        this.port = port;
        this.host = null;
        this.passiveMode = passiveMode;
        this.configName = clientConfigName;
        // Saves the arguments so a session later built from preferences logs in the same way; host
        // and directory are saved elsewhere.
        SharedPreferences.Editor editor = this.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
        editor.putString("ftp_currentID", this.username);
        editor.putString("ftp_currentPasswd", this.password);
        editor.putString("ftp_encoding", this.encoding);
        editor.putInt("ftp_port", this.port);
        editor.putBoolean("ftp_mode", this.passiveMode);
        editor.commit();
        this.workingDirectory = null;
        if (this.configName == null || this.configName.length() <= 0 || this.configName.equalsIgnoreCase("Default")) {
            this.clientConfig = new FTPClientConfig();
        } else {
            this.clientConfig = new FTPClientConfig(this.configName);
        }
    }

    /**
     * Records dir in the field and in preferences after asking the server to switch, so the next
     * connect returns to it.
     */
    private boolean setWorkingDirectory(String dir) throws IOException {
        this.client.changeWorkingDirectory(dir);
        SharedPreferences.Editor editor = this.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
        editor.putString("ftp_workingDirectory", dir);
        this.workingDirectory = dir;
        editor.commit();
        return true;
    }

    public final void connect() throws IOException {
        // A client left from an earlier connect is logged out, so each load keeps one connection.
        disconnect();
        this.client = new FTPClient();
        // A null, empty or "Default" encoding leaves the client's own control encoding in place.
        if (!(this.encoding == null || this.encoding.length() <= 0 || this.encoding.equalsIgnoreCase("Default"))) {
            this.client.setControlEncoding(this.encoding);
        }
        this.client.configure(this.clientConfig);
        this.client.connect(this.host.replace("ftp://", ""), this.port);
        if (this.passiveMode) {
            this.client.enterLocalPassiveMode();
        }
        // An empty username falls back to anonymous with an empty password, and these replace the
        // stored fields for later connects.
        if (this.username.length() <= 0) {
            this.username = "anonymous";
            this.password = "";
        }
        this.client.login(this.username, this.password);
        // Binary type keeps the file bytes unaltered during transfer.
        this.client.setFileType(FTP.BINARY_FILE_TYPE);
        // When FTPReply.isPositiveCompletion rejects the last reply code, the session is closed and connect fails.
        if (!FTPReply.isPositiveCompletion(this.client.getReplyCode())) {
            disconnect();
            throw new IOException();
        } else if (this.workingDirectory != null) {
            setWorkingDirectory(this.workingDirectory);
        }
    }

    public final void setHost(String hostURL) {
        this.host = hostURL;
        SharedPreferences.Editor editor = this.context.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE).edit();
        editor.putString("ftp_host", this.host);
        editor.commit();
    }

    public final boolean changeDirectory(String host, String dir) throws IOException {
        dir = dir.replace(host, "");
        if (dir == null || dir.length() <= 0) {
            dir = "/";
        }
        return setWorkingDirectory(dir);
    }

    public final FtpFileReader openFile(String path) {
        return new FtpFileReader(this, path);
    }

    /**
     * Lists the working directory. It does not connect by itself, so client must already exist.
     */
    public final FTPFile[] listRemoteFiles() throws IOException {
        return this.client.listFiles();
    }

    /**
     * Logs out, then closes the socket, printing failures instead of propagating them. The client
     * is cleared either way, so this can be called in any state.
     */
    public final void disconnect() {
        if (this.client != null) {
            try {
                this.client.logout();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                this.client.disconnect();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        this.client = null;
    }

    /**
     * Reports only whether a client object exists, not whether its socket is still open.
     */
    public final boolean isConnected() {
        return this.client != null;
    }

    /**
     * Moves the remembered directory up one level without contacting the server or saving it.
     * Example: /a/b becomes /a, and /a becomes /. Returns false at the root, for a relative path,
     * and when unset, which also sets it to /.
     */
    public final boolean goUp() {
        if (this.workingDirectory == null || this.workingDirectory.length() <= 0) {
            this.workingDirectory = "/";
            return false;
        } else if (this.workingDirectory.equals("/") || !this.workingDirectory.startsWith("/")) {
            return false;
        } else {
            int ind = this.workingDirectory.lastIndexOf("/");
            if (ind == 0) {
                this.workingDirectory = "/";
            } else {
                this.workingDirectory = this.workingDirectory.substring(0, ind);
            }
            return true;
        }
    }

    public final String getWorkingDirectory() {
        return this.workingDirectory;
    }

    /**
     * Connects on first use. If connect throws, it cleans up and tries once more, letting a second
     * failure propagate.
     */
    public final FTPClient getClient() throws IOException {
        if (this.client == null) {
            try {
                connect();
            } catch (Exception e) {
                disconnect();
                connect();
            }
        }
        return this.client;
    }
}
