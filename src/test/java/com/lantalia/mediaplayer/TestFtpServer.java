package com.lantalia.mediaplayer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;

import java.io.File;
import java.util.Arrays;

/** Apache FtpServer on a free loopback port, serving a folder to the user "viewer" with the password "secret". */
final class TestFtpServer {
	final FtpServer server;
	/**
	 * The port the server actually bound, which tests connect to on 127.0.0.1.
	 */
	final int port;

	TestFtpServer(File home) throws FtpException {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("viewer");
		user.setPassword("secret");
		user.setHomeDirectory(home.getAbsolutePath());
		// A limit of 0 means no cap on logins, overall or per address. No WritePermission is
		// given, so the user can list and download but not upload.
		user.setAuthorities(Arrays.<Authority>asList(new ConcurrentLoginPermission(0, 0)));
		users.save(user);
		factory.setUserManager(users);
		server = factory.createServer();
		server.start();
		// This is read only after start() because port 0 asks the system for a free port, and the
		// listener knows the port only once it has bound.
		port = factory.getListener("default").getPort();
	}

	void stop() {
		server.stop();
	}
}
