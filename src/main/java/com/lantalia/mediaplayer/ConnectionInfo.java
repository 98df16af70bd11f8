package com.lantalia.mediaplayer;

public final class ConnectionInfo {

	public SourceType type;
	public String title;
	
	public String host;
	public String path;
	public String user;
	public String password;
	public boolean passiveMode;
	public String encoding;
	
	public ConnectionInfo() {
		title = "";
		host = "";
		path = "";
		user = "";
		password = "";
		passiveMode = false;
		encoding = "";
	}

	public ConnectionInfo(SourceType type, String title) {
		assign(type, title, "", "", "", "", false, "");
	}

	public ConnectionInfo(SourceType type, String title, String path, String user, String password) {
		assign(type, title, "", path, user, password, false, "");
	}

	public ConnectionInfo(SourceType type, String title, String host, String path, String user, String password, boolean passiveMode, String encoding) {
		assign(type, title, host, path, user, password, passiveMode, encoding);
	}
	
	private void assign(SourceType type, String title, String host, String path, String user, String password, boolean passiveMode, String encoding) {
		
		this.type = type;
		this.title = title;
		this.host = host;
		this.path = path;
		this.user = user;
		if(password != null)
			this.password = password;
		this.passiveMode = passiveMode;
		if(encoding != null)
			this.encoding = encoding;
	}
	
	public final boolean parse(String d) {
		
		boolean parsed = true;
		int t = 0;
		
		try {
			
			//type
			t = 0;
			int mark = d.indexOf(" | ", t);
			String b = d.substring(t, mark); t = mark + 3;
			type = SourceType.fromValue(Integer.parseInt(b.trim()));
			
			//title
			mark = d.indexOf(" | ", t);
			b = d.substring(t, mark); t = mark + 3;		
			title = b;

			//host
			mark = d.indexOf(" | ", t);
			b = d.substring(t, mark); t = mark + 3;
			host = b;
			
			//path
			mark = d.indexOf(" | ", t);
			b = d.substring(t, mark); t = mark + 3;		
			path = b;

			//user
			mark = d.indexOf(" | ", t);
			b = d.substring(t, mark); t = mark + 3;		
			user = b;

			//password
			mark = d.indexOf(" | ", t);
			b = d.substring(t, mark); t = mark + 3;
			password = b;

			//passive mode, followed by an optional encoding
			mark = d.indexOf(" | ", t);
			if(mark == -1) 
			{
				b = d.substring(t);
				if(b.equals("true"))
					passiveMode = true;				
			}
			else
			{
				b = d.substring(t, mark); 
				t = mark + 3;		
				if(b.equals("true"))
					passiveMode = true;

				b = d.substring(t);				
				encoding = b;				
			}
			
		} catch (Exception e) {
			parsed = false;
		}
		
		return parsed;
	}
}
