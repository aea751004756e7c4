// Stand-in for the Facebook session (a sign-in service, not rebuilt here): it holds the app id.
package app.chess;

public class FbSession {
	private final String appId;

	public FbSession(String appId) {
		this.appId = appId;
	}
}
