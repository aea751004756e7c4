// Stand-in for the Facebook client (a sign-in service, not rebuilt here): it holds its session.
package app.chess;

public class FbClient {
	private final FbSession session;

	public FbClient(FbSession session) {
		this.session = session;
	}
}
