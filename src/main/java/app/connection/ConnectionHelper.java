/*
 * Routes app requests to a server over OkHttp, or to a local handler or a Bluetooth service
 * depending on the connection type, and checks the app license against the same server. A typical
 * request goes startRequest → RequestTask → executeSync/executeRequest → buildResponse →
 * handleResponse. handleResponse stores the result in a keyed map and announces the method and key
 * in an ordered broadcast, so receivers can collect the result with removeResponse. The license
 * check first fetches a server time, then runs LicenseChecker, whose onLicenseResult callback
 * sends the signed data back to the server for an echo comparison. Both HTTP clients are rebuilt
 * with doubled timeouts after socket timeouts, and a per-method timestamp map throttles repeated
 * requests.
 */
package app.connection;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

import app.billing.UserSettings;
import app.bluetooth.BluetoothService;
import app.core.BackgroundTask;
import app.core.BaseApplication;
import app.core.StringUtils;
import app.core.Stringable;
import app.core.ToastUtils;
import app.network.RequestHandler;

import com.zallalio.utils.connection.beans.BaseRequest;
import com.zallalio.utils.connection.beans.BaseResponse;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.PurchaseResponse;
import com.zallalio.utils.connection.beans.Sku;
import com.zallalio.utils.connection.beans.Version;
import com.zallalio.utils.connection.beans.enums.Codes;
import com.zallalio.utils.connection.beans.enums.MethodsExecution;
import com.zallalio.utils.connection.beans.enums.Type;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import app.ids.StringIds;

import license.LicenseCallback;
import license.LicenseChecker;
import license.LicenseListener;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Helper class for server connection operations.
 */
@SuppressWarnings("JavadocReference")
public abstract class ConnectionHelper implements RequestHandler, LicenseCallback {
	private static final String TAG = "ConnectionHelper";
	/**
	 * Holds the single instance created by getInstance; volatile so the double-checked locking
	 * there sees a fully constructed object.
	 */
	private static volatile ConnectionHelper instance;
	/**
	 * Attempts are counted from 0 and a retry happens only while attempts + 1 < 3, so each
	 * operation is tried at most three times (attempts 0, 1 and 2).
	 */
	private static final int MAX_ATTEMPTS = 3;

	private final BaseApplication application;
	/**
	 * Runs as a field initializer, before any subclass constructor body, so createServerHelper
	 * must not depend on subclass instance fields.
	 */
	protected final RequestHandler serverHelper = createServerHelper();
	/**
	 * Starts with update and updateNeeded set by the constructor. executeRequest sets its flags on
	 * 403 and 503 replies, and handleResponse stores this same object as the SERVER_VERSION
	 * result.
	 */
	protected final Version serverVersion = new Version();
	/**
	 * Long key from storeResponse to the stored response. Access is guarded by synchronizing on
	 * the map itself, and entries stay until removeResponse takes them.
	 */
	private final Map pendingResponses = new HashMap<>();
	/**
	 * Method name to the elapsedRealtime at which its last request started. It is written from the
	 * background task and from handleResponse, hence the synchronized wrapper; a null value lifts
	 * the throttle for that method.
	 */
	private final Map lastRequestTimes = Collections.synchronizedMap(new HashMap<>());
	/**
	 * Shared error result with code ERROR and the connection-error text, returned for 401 replies
	 * and stored for SERVER_VERSION results that carry a code response.
	 */
	private final CodeResponse errorResponse = new CodeResponse();
	private final MediaType plainTextType = MediaType.parse("text/plain; charset=UTF-8");

	/**
	 * client serves most calls and gets doubled timeouts after a socket timeout. quickClient has
	 * fixed shorter timeouts and serves license checks, purchase calls and Picasso image
	 * downloads.
	 */
	private OkHttpClient client, quickClient;
	private boolean initialized, cachingEnabled = true;
	/**
	 * License data; the app counts as licensed only when both strings are non-empty. They are sent
	 * as request headers when present.
	 */
	protected String signedData = null, signature = null;
	/**
	 * Chooses the route in executeRequest and whether non-listed methods go remote in
	 * startRequest.
	 */
	protected Type type = Type.REMOTE;
	private String userId = null;
	private long serverTime;
	/**
	 * Set by verifyLicense; the license callbacks call it directly, so it must be set before any
	 * license check starts.
	 */
	private LicenseListener listener;

	/**
	 * application must be assigned before setupClients, which reads the debug flag and builds
	 * Picasso from it. setupClients also calls the subclass hook getDefaultTimeout before the
	 * subclass constructor has run.
	 */
	protected ConnectionHelper(Context context) {
		application = ((BaseApplication) context.getApplicationContext());
		setupClients(false);
		errorResponse.setCode(Codes.ERROR);
		errorResponse.setMessageString(getApplication().getString(StringIds.connection_error));
		serverVersion.setUpdate(true);
		serverVersion.setUpdateNeeded(true);
	}

	/**
	 * Every request carries the package name and version code; the signature headers are added
	 * only when both license strings are non-empty.
	 */
	private Request.Builder newRequestBuilder(final String url) {
		final Request.Builder builder = new Request.Builder().url(url)
				.header("Accept", "text/plain")
				.header("x-app-package-name", getPackageName())
				.header("x-app-version-code", String.valueOf(getVersionCode()));
		if (hasSignature())
			builder.header("x-app-signed-data", signedData)
					.header("x-app-signature", signature);
		return builder;
	}

	private String buildUrl(final String relativeUrl) {
		final String url;
		// A null or empty relative path yields the base URL alone; "/checklicense" yields base URL
		// + "/checklicense".
		if (StringUtils.isEmpty(relativeUrl)) url = "";
		else url = relativeUrl;
		return getBaseUrl() + url;
	}

	/**
	 * Has two modes. With serverTime true it sends a nonce header and expects the server time as
	 * the body, then starts LicenseChecker. Otherwise it sends the given license data and expects
	 * the server to echo it back as "signedData\nsignature". The call is asynchronous, and results
	 * go only to the listener.
	 */
	private void checkLicense(final boolean serverTime, final String signedData, final String signature, final int attempts) {
		final Request.Builder builder = newRequestBuilder(buildUrl("/checklicense"));
		// header() replaces any same-named header already added by newRequestBuilder, so the
		// arguments passed here take precedence over the stored license strings.
		if (serverTime) builder.header("x-app-nonce", "true");
		else builder.header("x-app-signed-data", signedData)
				.header("x-app-signature", signature);
		// An empty POST body still counts as a body, so GzipInterceptor compresses it.
		final Request request = builder.post(RequestBody.create(plainTextType, ""))
				.build();
		quickClient.newCall(request)
				.enqueue(new Callback() {
					@Override
					public void onFailure(final Call call, final IOException exception) {
						if (getApplication().isDebugBuild())
							Log.d(TAG, exception.getMessage(), exception);
						// For example, a failure at attempt 0 retries with 1, at 1 retries with 2,
						// and at 2 reports 503 to the listener.
						if (attempts + 1 < MAX_ATTEMPTS)
							retryCheckLicense(ConnectionHelper.this, serverTime, signedData, signature, attempts + 1);
						else
							listenerOf(ConnectionHelper.this).onError(503);
					}

					@Override
					public void onResponse(final Call call, final Response response)
							throws IOException {
						ResponseBody responseBody = null;
						try {
							switch (response.code()) {
								case HttpURLConnection.HTTP_UNAVAILABLE:
									listenerOf(ConnectionHelper.this).onError(503);
									break;
								case HttpURLConnection.HTTP_OK:
									responseBody = response.body();
									final String responseString;
									// A missing body becomes "". In server-time mode
									// Long.parseLong("") then throws NumberFormatException, which
									// the generic catch turns into error 257.
									if (responseBody != null) responseString = responseBody.string();
									else responseString = "";
									if (serverTime) {
										setServerTime(ConnectionHelper.this, Long.parseLong(responseString));
										final LicenseChecker licenseChecker = new LicenseChecker(applicationOf(ConnectionHelper.this));
										licenseChecker.check(ConnectionHelper.this);
									} else {
										// The limit of 2 keeps any further newlines inside the
										// signature part. A body with no newline gives one
										// element, so data[1] throws and the generic catch reports
										// 257.
										final String[] data = responseString.split("\n", 2);
										if (signedData.equals(data[0]) && signature.equals(data[1]))
											listenerOf(ConnectionHelper.this).onLicensed(signedData, signature);
										else listenerOf(ConnectionHelper.this).onError(0x0001);
									}
									break;
								default:
									listenerOf(ConnectionHelper.this).onError(257);
							}
						} catch (IOException exception) {
							if (getApplication().isDebugBuild())
								Log.d(TAG, exception.getMessage(), exception);
							if (attempts + 1 < MAX_ATTEMPTS) {
								// A read timeout rebuilds the clients with doubled timeouts before
								// the retry, so later attempts get more time.
								if (exception instanceof SocketTimeoutException)
									reconnect(ConnectionHelper.this, true);
								retryCheckLicense(ConnectionHelper.this, serverTime, signedData, signature, attempts + 1);
							} else listenerOf(ConnectionHelper.this).onError(503);
						} catch (Exception e) {
							if (getApplication().isDebugBuild())
								Log.d(TAG, e.getMessage(), e);
							listenerOf(ConnectionHelper.this).onError(257);
						} finally {
							// The body is closed on every path so the connection can be released
							// back to the pool.
							if (responseBody != null)
								responseBody.close();
						}
					}
				});
	}

	/**
	 * Static accessors that take the instance explicitly; the anonymous callback and RequestTask
	 * use them to reach this instance's state.
	 */
	static LicenseListener listenerOf(final ConnectionHelper inst) {
		return inst.listener;
	}

	static BaseApplication applicationOf(final ConnectionHelper inst) {
		return inst.application;
	}

	static Map getLastRequestTimes(final ConnectionHelper inst) {
		return inst.lastRequestTimes;
	}

	static void setServerTime(final ConnectionHelper inst, final long value) {
		inst.serverTime = value;
	}

	/**
	 * With slowServer true, only client is rebuilt, with doubled timeouts; quickClient and Picasso
	 * are left unchanged.
	 */
	static void reconnect(final ConnectionHelper inst, final boolean slowServer) {
		inst.setupClients(slowServer);
	}

	static void retryCheckLicense(final ConnectionHelper inst, final boolean serverTime,
								  final String signedData, final String signature, final int attempts) {
		inst.checkLicense(serverTime, signedData, signature, attempts);
	}

	/**
	 * Synchronous GET, so it must run off the Android main thread. The first body line is
	 * "required [latest]", the second line is stored as the "default" extra, and later lines are
	 * key=value extras. For example, "120 125\nHi\nURL=x" with version code 118 gives required 120
	 * and latest 125, with updateNeeded, manualRequest and update all set, plus extras default=Hi
	 * and url=x.
	 */
	private Version fetchVersion(final int attempts) {
		final Version version = new Version();
		try {
			final Request request = newRequestBuilder(buildUrl(getVersionPath()))
					.get()
					.build();
			ResponseBody responseBody = null;
			try {
				final Response response = client.newCall(request).execute();
				responseBody = response.body();
				// Any status other than 200 returns the fresh Version with none of its flags set
				// by this method.
				switch (response.code()) {
					case HttpURLConnection.HTTP_OK:
						version.setReachable(true);
						String body = "";
						if (responseBody != null) body = responseBody.string();
						// An empty body splits into [""], so parseInt("") throws. The generic
						// catch then returns a Version that is marked reachable but has no
						// versions set.
						final String[] versionData = body.split("\r?\n");
						if (versionData.length > 0) {
							final String[] versions = versionData[0].split(" ", 2);
							if (versions.length == 2) {
								version.setRequiredVersion(Integer.parseInt(versions[0]));
								version.setLatestVersion(Integer.parseInt(versions[1]));
							} else if (versions.length == 1) {
								version.setRequiredVersion(Integer.parseInt(versions[0]));
								// With a single number, latest equals required, so update is set
								// exactly when updateNeeded is.
								version.setLatestVersion(version.getRequiredVersion());
							}
							version.setUpdateNeeded(getVersionCode() < version.getRequiredVersion());
							if (version.isUpdateNeeded())
								version.setManualRequest(true);
							if (getVersionCode() < version.getLatestVersion())
								version.setUpdate(true);
							if (versionData.length > 1)
								version.putExtra("default", versionData[1]);
							for (int i = 2; i < versionData.length; i++) {
								final String line = versionData[i];
								// A line with more than one "=", such as "a=b=c", splits into
								// three parts and is skipped, as are lines with an empty key or
								// value.
								final String[] data = line.split("=");
								if (data.length == 2 && !StringUtils.isEmpty(data[0]) && !StringUtils.isEmpty(data[1]))
									version.putExtra(data[0].toLowerCase(Locale.US), data[1]);
							}
							version.composeMessage(application);
						}
						break;
				}
			} finally {
				if (responseBody != null)
					responseBody.close();
			}
		} catch (IOException exception) {
			if (getApplication().isDebugBuild())
				Log.d(TAG, exception.getMessage(), exception);
			// Recursive retry follows the same three-attempt rule as checkLicense. After the last
			// failed attempt the partly filled version is returned.
			if (attempts + 1 < MAX_ATTEMPTS) {
				if (exception instanceof SocketTimeoutException)
					setupClients(true);
				return fetchVersion(attempts + 1);
			}
		} catch (Exception e) {
			if (getApplication().isDebugBuild())
				Log.d(TAG, e.getMessage(), e);
		}
		return version;
	}

	/**
	 * Every timeout equals the current client's connect timeout times the multiplier, so repeated
	 * slow rebuilds compound: a default of 15000 ms becomes 30000, then 60000. The first call has
	 * no client yet and uses getDefaultTimeout.
	 */
	private void setupClients(final boolean slowServer) {
		final int multiplier;
		if (slowServer)
			multiplier = 2;
		else multiplier = 1;
		// In debug builds any failure while building a client is rethrown unchecked.
		if (getApplication().isDebugBuild()) {
			try {
				// all three timeouts are derived from the connect timeout
				final long connectTimeout;
				if (client != null)
					connectTimeout = client.connectTimeoutMillis();
				else connectTimeout = getDefaultTimeout();
				if (client != null)
					client.writeTimeoutMillis();
				else getTimeout();
				if (client != null)
					client.readTimeoutMillis();
				else getTimeout();

				final OkHttpClient.Builder builder = new OkHttpClient.Builder()
						.connectTimeout(connectTimeout * multiplier, TimeUnit.MILLISECONDS)
						.writeTimeout(connectTimeout * multiplier, TimeUnit.MILLISECONDS)
						.readTimeout(connectTimeout * multiplier, TimeUnit.MILLISECONDS)
						.cookieJar(new JavaNetCookieJar(new CookieManager()))
						.addInterceptor(new GzipInterceptor())
						.followRedirects(true)
						.followSslRedirects(true);
				// quickClient is built from the same builder after this build. It therefore shares
				// the cookie jar and gzip interceptor, and only its timeouts differ.
				client = builder.build();
				if (!slowServer)
					quickClient = builder.connectTimeout(10000, TimeUnit.MILLISECONDS)
							.writeTimeout(30000, TimeUnit.MILLISECONDS)
							.readTimeout(30000, TimeUnit.MILLISECONDS)
							.build();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			// all three timeouts are derived from the connect timeout
			final long connectTimeout;
			if (client != null)
				connectTimeout = client.connectTimeoutMillis();
			else connectTimeout = getDefaultTimeout();
			if (client != null)
				client.writeTimeoutMillis();
			else getTimeout();
			if (client != null)
				client.readTimeoutMillis();
			else getTimeout();

			final OkHttpClient.Builder builder = new OkHttpClient.Builder()
					.connectTimeout(connectTimeout * multiplier, TimeUnit.MILLISECONDS)
					.writeTimeout(connectTimeout * multiplier, TimeUnit.MILLISECONDS)
					.readTimeout(connectTimeout * multiplier, TimeUnit.MILLISECONDS)
					.cookieJar(new JavaNetCookieJar(new CookieManager()))
					.addInterceptor(new GzipInterceptor())
					.followRedirects(true)
					.followSslRedirects(true);
			client = builder.build();
			if (!slowServer)
				quickClient = builder.connectTimeout(10000, TimeUnit.MILLISECONDS)
						.writeTimeout(30000, TimeUnit.MILLISECONDS)
						.readTimeout(30000, TimeUnit.MILLISECONDS)
						.build();
		}
		// Picasso's singleton can be set only once per process, so this only happens on the
		// non-slow path that the constructor takes.
		if (!slowServer)
			Picasso.setSingletonInstance(new Picasso.Builder(application)
					.downloader(new OkHttp3Downloader(quickClient))
					.build());
	}

	/**
	 * Creates the instance through the subclass's (Context) constructor, which may be private
	 * because setAccessible is used. The first caller's class wins; later calls with an
	 * incompatible class fail in clazz.cast. If construction fails, the error is logged and null
	 * is returned.
	 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	protected static ConnectionHelper getInstance(final Class clazz, final Context context) {
		if (instance == null)
			synchronized (ConnectionHelper.class) {
				if (instance == null) {
					try {
						final Constructor constructor = clazz.getDeclaredConstructor(Context.class);
						constructor.setAccessible(true);
						instance = (ConnectionHelper) constructor.newInstance(context);
					} catch (Exception e) {
						Log.wtf("WTF", e);
					}
				}
			}
		return (ConnectionHelper) clazz.cast(instance);
	}

	/**
	 * Broadcast action is the package name plus ".DISPLAY_MESSAGE". "message" holds the method
	 * name, "response" holds the pendingResponses key to pass to removeResponse, and "service" is
	 * true for broadcastMessage and false for handleResponse.
	 */
	private void sendMessageBroadcast(final String method, final long key, final boolean cached) {
		final Intent intent = new Intent(getApplication().getPackageName() + ".DISPLAY_MESSAGE");
		intent.putExtra("message", method);
		intent.putExtra("response", key);
		intent.putExtra("service", cached);
		getApplication().sendOrderedBroadcast(intent, null);
	}

	/**
	 * Builds the subclass request type through its (String, String) constructor, falling back to a
	 * plain BaseRequest on any failure.
	 */
	private BaseRequest newBaseRequest(final String method, final String id) {
		try {
			return (BaseRequest) getRequestClass()
					.getDeclaredConstructor(String.class, String.class)
					.newInstance(method, id);
		} catch (Exception e) {
			return new BaseRequest(method, id);
		}
	}

	/**
	 * Returns null for an unknown key. Because the entry is removed, each stored response can be
	 * taken only once.
	 */
	public Serializable removeResponse(final long key) {
		synchronized (pendingResponses) {
			return (Serializable) pendingResponses.remove(key);
		}
	}

	@SuppressWarnings("unused")
	public final Type getType() {
		return type;
	}

	public final String getUserId() {
		return userId;
	}

	/**
	 * This value is compared with the server's required and latest versions in fetchVersion and
	 * sent in the version-code header.
	 */
	public int getVersionCode() {
		return getApplication().getEnvironmentId();
	}

	/**
	 * Stores the part of the response that fits the method under the given key, which may move if
	 * that key is already taken. It then broadcasts the final key and always clears the method's
	 * throttle entry. A null response or method returns before the finally block, so the throttle
	 * entry stays until the interval passes.
	 */
	public void handleResponse(final BaseResponse response, long key) {
		if (response == null || response.getMethod() == null) return;
		final String method = response.getMethod();
		try {
			switch (method) {
				case "PROFILE_FIND":
					key = storeResponse(key, response.getCodeResponse());
					break;
				case "PROFILE_MERGE":
					key = storeResponse(key, response.getProfileResponse());
					break;
				case "PROFILE_VERIFY":
					key = storeResponse(key, response.getProfileResponse());
					break;
				case "PROFILE_INSERT":
					key = storeResponse(key, response.getCodeResponse());
					break;
				case "PROFILE_UPDATE":
					key = storeResponse(key, response.getCodeResponse());
					break;
				case "PROFILE_RESET_PASSWORD":
					key = storeResponse(key, response.getCodeResponse());
					break;
				case "PROFILE_DELETE":
					key = storeResponse(key, response.getCodeResponse());
					break;
				case "PROFILE_UPDATE_TOKEN":
					key = storeResponse(key, response.getCodeResponse());
					break;
				case "PURCHASE_ACKNOWLEDGE":
					key = storeResponse(key, response.getPurchaseResponse());
					break;
				case "PURCHASE_ALL_SKUS":
					key = storeResponse(key, response.getPurchaseResponse());
					break;
				// A SERVER_VERSION response with a code response comes from a 401 and yields
				// errorResponse. Otherwise the reply came from 403 or 503, whose flags are already
				// set on serverVersion.
				case "SERVER_VERSION":
					if (response.getCodeResponse() != null) {
						key = storeResponse(key, errorResponse);
					} else {
						key = storeResponse(key, serverVersion);
					}
					break;
			}
			// Methods not matched above store nothing but are still broadcast, so removeResponse
			// on their key finds nothing stored by this call.
			sendMessageBroadcast(method, key, false);
		} finally {
			lastRequestTimes.put(method, null);
		}
	}

	/**
	 * Checks a signed license.
	 *
	 * @param signedData signed data
	 * @param signature  signature
	 */
	public final void checkLicenseSigned(final String signedData, final String signature) {
		// Begins at attempt 0; the outcome arrives asynchronously through the listener.
		checkLicense(false, signedData, signature, 0);
	}

	/**
	 * Setups a license listener and verifies the local license signature or the server time.
	 *
	 * @param listener license listener
	 * @param check    {@code true} to check local license
	 */
	public final void verifyLicense(final LicenseListener listener, final boolean check) {
		// resetLicense runs before hasSignature, so the license data left by that hook decides
		// between the signed check and the server-time path.
		this.listener = listener;
		if (check) {
			resetLicense();
			if (hasSignature())
				checkLicenseSigned(signedData, signature);
			else checkLicense(true, null, null, 0);
		} else checkLicense(true, null, null, 0);
	}

	public boolean isInitialized() {
		return initialized;
	}

	public final boolean isNetworkConnected() {
		final ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, which counts as not
		// connected.
		final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	public final boolean isConnected() {
		return isNetworkConnected();
	}

	public final boolean isOnline() {
		return isNetworkConnected();
	}

	/**
	 * Requests a Profile Delete.
	 *
	 * @param rqProfile profile request
	 * @return whether the request was accepted
	 */
	public boolean deleteProfile(final Profile rqProfile) {
		// Returns false only when a remote request lacks license data. The result arrives later
		// through the broadcast, keyed by the method name.
		final BaseRequest request = newBaseRequest("PROFILE_DELETE", getUserId());
		request.setProfile(rqProfile);
		return startRequest(request);
	}

	/**
	 * Requests a Profile Merge.
	 *
	 * @param rqProfile profile request
	 * @param includes  profiles to merge
	 * @return whether the request was accepted
	 */
	public boolean mergeProfiles(final Profile rqProfile, final List includes) {
		final BaseRequest request = newBaseRequest("PROFILE_MERGE", getUserId());
		request.setProfile(rqProfile);
		request.setProfileList(includes);
		return startRequest(request);
	}

	/**
	 * Requests a Profile Reset Password.
	 *
	 * @param rqProfile profile request
	 * @return whether the request was accepted
	 */
	public boolean requestPasswordReset(final Profile rqProfile) {
		final BaseRequest request = newBaseRequest("PROFILE_RESET_PASSWORD", getUserId());
		request.setProfile(rqProfile);
		return startRequest(request);
	}

	/**
	 * Requests a Profile Update.
	 *
	 * @param rqProfile profile request
	 * @return whether the request was accepted
	 */
	public boolean updateProfile(final Profile rqProfile) {
		final BaseRequest request = newBaseRequest("PROFILE_UPDATE", getUserId());
		request.setProfile(rqProfile);
		return startRequest(request);
	}

	/**
	 * Synchronously requests a Profile Update Token.
	 *
	 * @param rqProfile profile request
	 * @param token     The new token
	 * @return CodeResponse code response
	 */
	public CodeResponse updateTokenForCode(final Profile rqProfile, final String token) {
		// Passes the token as the request id instead of the user id, and forces the remote route
		// synchronously, so it must not run on the main thread.
		final BaseRequest request = newBaseRequest("PROFILE_UPDATE_TOKEN", token);
		request.setProfile(rqProfile);
		return executeSync(request, true).getCodeResponse();
	}

	/**
	 * Requests a Profile Update Token.
	 *
	 * @param rqProfile profile request
	 * @param token     The new token
	 * @return whether the request was accepted
	 */
	public boolean updatePushToken(final Profile rqProfile, final String token) {
		final BaseRequest request = newBaseRequest("PROFILE_UPDATE_TOKEN", token);
		request.setProfile(rqProfile);
		return startRequest(request);
	}

	/**
	 * Requests a Profile Verify.
	 *
	 * @param rqProfile profile request
	 * @return whether the request was accepted
	 */
	public boolean verifyProfile(final Profile rqProfile) {
		final BaseRequest request = newBaseRequest("PROFILE_VERIFY", getUserId());
		request.setProfile(rqProfile);
		return startRequest(request);
	}

	/**
	 * Synchronously requests a Purchase Acknowledge.
	 *
	 * @param rqProfile profile request
	 * @return purchases' list
	 */
	public final List verifyPurchases(final Profile rqProfile, final List purchases) {
		final BaseRequest request = newBaseRequest("PURCHASE_ACKNOWLEDGE", getUserId());
		request.setProfile(rqProfile);
		// Copies the given purchases into a fresh list on the request. If the call fails or does
		// not return SUCCESS with a list, the caller's original list is returned unchanged.
		request.setPurchases(new ArrayList());
		request.getPurchases().addAll(purchases);
		final PurchaseResponse purchaseResponse = executeSync(request, true).getPurchaseResponse();
		if (purchaseResponse != null && purchaseResponse.getCode() == Codes.SUCCESS
				&& purchaseResponse.getPurchases() != null)
			return purchaseResponse.getPurchases();
		else return purchases;
	}

	@Override
	public void onLicenseResult(final int responseCode, final String signedData, final String signature) {
		switch (responseCode) {
			case 0:
				checkLicenseSigned(signedData, signature);
				break;
			default:
				listener.onError(responseCode);
		}
	}

	/**
	 * Synchronously requests a Purchase All Skus.
	 *
	 * @return settings' list
	 */
	@SuppressWarnings("UnusedReturnValue")
	public final List getSkuSettings() {
		// Each Sku maps to a UserSettings: code becomes title, consumable becomes visible, item
		// type becomes name, sku becomes description and weight becomes count. A failed or
		// non-SUCCESS call yields an empty list.
		final List skusStripped = new ArrayList();
		final BaseRequest request = newBaseRequest("PURCHASE_ALL_SKUS", getUserId());
		final PurchaseResponse response = executeSync(request, true).getPurchaseResponse();
		if (response != null && response.getCode() == Codes.SUCCESS)
			for (final Sku sku : (List<Sku>) response.getSkus()) {
				final UserSettings setting = new UserSettings();
				setting.setTitle(sku.getCode());
				setting.setVisible(sku.isConsumable());
				setting.setName(sku.getItemType());
				setting.setDescription(sku.getSku());
				setting.setCount(sku.getWeight());
				skusStripped.add(setting);
			}
		return skusStripped;
	}

	@Override
	public LicenseListener getListener() {
		return listener;
	}

	/**
	 * Replaces an occupied key with the current elapsedRealtime until a free one is found. For
	 * example, if 5000 is taken and the clock reads 7200, the response goes under 7200. Callers
	 * must use the returned key.
	 */
	public long storeResponse(final long key, final Serializable response) {
		long newKey = key;
		synchronized (pendingResponses) {
			while (pendingResponses.containsKey(newKey))
				newKey = SystemClock.elapsedRealtime();
			pendingResponses.put(newKey, response);
		}
		return newKey;
	}

	/**
	 * Executes a request through the currently configured connection type.
	 *
	 * @param request request
	 * @return BaseResponse The response
	 */
	@Override
	public final BaseResponse send(final BaseRequest request) {
		// Not forced, so the configured type decides between the local handler, Bluetooth and the
		// server.
		return executeRequest(request, false, 0);
	}

	/**
	 * The remote flag computed here is passed on as force, so remote requests skip the local and
	 * Bluetooth routes entirely.
	 */
	protected boolean startRequest(final BaseRequest request) {
		final boolean remote, showToast;
		switch (getMethodsExecution(request.getMethod())) {
			case REMOTE_ONLY:
				remote = true;
				showToast = true;
				break;
			case REMOTE_ONLY_NO_TOAST:
				remote = true;
				showToast = false;
				break;
			default:
				// These methods always go to the server in the default case; all other methods go
				// remote only when type is REMOTE.
				switch (request.getMethod()) {
					case "PROFILE_FIND":
					case "PROFILE_INSERT":
					case "PROFILE_MERGE":
					case "PROFILE_RESET_PASSWORD":
					case "PROFILE_DELETE":
					case "PROFILE_UPDATE":
					case "PURCHASE_ACKNOWLEDGE":
					case "PURCHASE_ALL_SKUS":
						remote = true;
						break;
					default:
						remote = type == Type.REMOTE;
				}
				showToast = true;
		}
		// remote requests need the license data
		if (remote && (StringUtils.isEmpty(signedData) || StringUtils.isEmpty(signature))) {
			if (showToast)
				ToastUtils.showToast(application, StringIds.license_required);
			return false;
		}
		// Returns true even when throttled and nothing is sent. For example, with an interval of
		// 2000, a last start at 10000 and the clock at 11500, the gap is 1500, so no task starts.
		final Long lastRequestTime = (Long) lastRequestTimes.get(request.getMethod());
		if (lastRequestTime == null || SystemClock.elapsedRealtime() - lastRequestTime > getRequestInterval())
			new RequestTask(new WeakReference<>(this), request, remote).execute(new Void[0]);
		return true;
	}

	@Override
	public long getServerTime() {
		return serverTime;
	}

	protected final BaseResponse executeSync(final BaseRequest request, final boolean force) {
		return executeRequest(request, force, 0);
	}

	/**
	 * When not forced and the type is not REMOTE, a LOCAL type or a listening cache sends a clone
	 * to serverHelper. A non-listening Bluetooth cache only hands the request to the service and
	 * returns a blank response. Otherwise the serialized request is POSTed to the version path.
	 */
	protected final BaseResponse executeRequest(final BaseRequest request, final boolean force, final int attempts) {
		BaseResponse response = null;
		try {
			if (!force && type != Type.REMOTE) {
				if (type == Type.LOCAL || (getCache() != null && getCache().isListening()))
					response = serverHelper.send(request.clone());
				else if (type == Type.BLUETOOTH && getCache() != null)
					getCache().sendRequest(request);
			} else {
				final Request.Builder builder = newRequestBuilder(buildUrl(getVersionPath()));
				String method = "";
				String body = null;
				// A null request sends an empty body with an empty method, which takes the default
				// client.
				if (request != null) {
					method = request.getMethod();
					body = Stringable.write(request, getParser());
				}
				builder.post(RequestBody.create(plainTextType, body != null ? body : ""));
				final Request httpRequest = builder.build();
				ResponseBody responseBody = null;
				try {
					final Response httpResponse;
					switch (method) {
						// Purchase calls use the quick client's fixed timeouts instead of the
						// possibly doubled ones.
						case "PURCHASE_ACKNOWLEDGE":
						case "PURCHASE_ALL_SKUS":
							httpResponse = quickClient.newCall(httpRequest).execute();
							break;
						default:
							httpResponse = client.newCall(httpRequest).execute();
					}
					responseBody = httpResponse.body();
					switch (httpResponse.code()) {
						case HttpURLConnection.HTTP_OK:
							if (responseBody != null)
								response = (BaseResponse) Stringable.readWith(getResponseClass(), responseBody.string(), getParser());
							else response = null;
							break;
						case HttpURLConnection.HTTP_NO_CONTENT:
							// the server reports the actual status in a header
							int statusCode = 0;
							try {
								final String statusHeader = httpResponse.header("status-code");
								if (statusHeader != null)
									statusCode = Integer.parseInt(statusHeader);
							} catch (NumberFormatException ignored) {
							}
							// A 401 produces a SERVER_VERSION response carrying errorResponse,
							// which handleResponse recognises. A missing or non-numeric header
							// leaves 0 and a null response.
							if (statusCode == 401) {
								response = (BaseResponse) getResponseClass().newInstance();
								response.setMethod("SERVER_VERSION");
								response.setCodeResponse(errorResponse);
							} else if (statusCode == 403) {
								response = (BaseResponse) getResponseClass().newInstance();
								response.setMethod("SERVER_VERSION");
								serverVersion.setManualRequest(true);
								serverVersion.setReachable(true);
							} else response = null;
							break;
						// 503 marks the server unreachable but still yields a SERVER_VERSION
						// response, so listeners are told to show the version message.
						case HttpURLConnection.HTTP_UNAVAILABLE:
							response = (BaseResponse) getResponseClass().newInstance();
							response.setMethod("SERVER_VERSION");
							serverVersion.setManualRequest(true);
							serverVersion.setReachable(false);
							break;
						default:
							response = null;
					}
				} finally {
					if (responseBody != null)
						responseBody.close();
				}
			}
		} catch (IOException exception) {
			if (getApplication().isDebugBuild())
				Log.d(TAG, exception.getMessage(), exception);
			// Only IOExceptions are retried. Other exceptions, such as parse failures, fall
			// through with a null response.
			if (attempts + 1 < MAX_ATTEMPTS) {
				if (exception instanceof SocketTimeoutException)
					setupClients(true);
				return executeRequest(request, force, attempts + 1);
			}
		} catch (Exception e) {
			if (getApplication().isDebugBuild())
				Log.d(TAG, e.getMessage(), e);
		}
		// A failure on every path still returns an object, because buildResponse fills in a blank
		// one.
		return buildResponse(request, response);
	}

	@SuppressWarnings("unused")
	public final void setCachingEnabled(final boolean cachingEnabled) {
		this.cachingEnabled = cachingEnabled;
	}

	public final void setType(final Type type) {
		this.type = type;
	}

	@Override
	public String getPackageName() {
		return getApplication().getPackageName();
	}

	@SuppressWarnings("unused")
	public final void setUserId(final String userId) {
		this.userId = userId;
	}

	/**
	 * Returns the version information of the server application.
	 *
	 * @return version information
	 */
	public final Version getVersion() {
		return fetchVersion(0);
	}

	/**
	 * Never returns null. A blank response gets the request's method so handleResponse can route
	 * it, and if getResponseClass cannot be instantiated a plain BaseResponse is used.
	 */
	protected final BaseResponse buildResponse(final BaseRequest request, BaseResponse response) {
		if (response == null)
			try {
				response = (BaseResponse) getResponseClass().newInstance();
			} catch (Exception e) {
				response = new BaseResponse();
				if (getApplication().isDebugBuild())
					Log.d(TAG, e.getMessage(), e);
			}
		if (response.getMethod() == null && request != null)
			response.setMethod(request.getMethod());
		return response;
	}

	public void broadcastMessage(final String message, final Serializable response) {
		// Keys by the current time, moved forward by storeResponse on a clash, and flags the
		// broadcast as cached.
		sendMessageBroadcast(message, storeResponse(SystemClock.elapsedRealtime(), response), true);
	}

	public void sendEvent(final String message, final Serializable response) {
		broadcastMessage(message, response);
	}

	public void setInitialized() {
		initialized = true;
	}

	public BaseApplication getApplication() {
		return application;
	}

	public final BluetoothService getCache() {
		return getApplication().getAppComponent().getBluetoothService();
	}

	public final BluetoothService getBluetoothService() {
		return getCache();
	}

	public final boolean isCachingEnabled() {
		return cachingEnabled;
	}

	public final boolean hasSignature() {
		return isLicensed(false);
	}

	/**
	 * With all true and both strings empty, it calls resetLicense and then checks again, so the
	 * hook can restore license data before the result is computed.
	 */
	public final boolean isLicensed(final boolean all) {
		if (all && StringUtils.isEmpty(signedData) && StringUtils.isEmpty(signature))
			resetLicense();
		return !StringUtils.isEmpty(signedData) && !StringUtils.isEmpty(signature);
	}

	public final boolean isLicensed() {
		return isLicensed(false);
	}

	protected abstract MethodsExecution getMethodsExecution(String method);

	protected abstract long getTimeout();

	protected abstract long getRequestInterval();

	protected abstract String getBaseUrl();

	protected abstract Stringable.Options getParser();

	protected abstract RequestHandler createServerHelper();

	public abstract Class getRequestClass();

	public abstract Class getResponseClass();

	protected abstract long getDefaultTimeout();

	protected abstract String getVersionPath();

	protected abstract void resetLicense();

	/**
	 * Compresses every request body that is not already encoded. Bodiless requests, such as the
	 * GET in fetchVersion, pass through untouched.
	 */
	static class GzipInterceptor implements Interceptor {
		@Override
		public Response intercept(final Chain chain) throws IOException {
			final Request originalRequest = chain.request();
			if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null)
				return chain.proceed(originalRequest);
			final Request compressedRequest = originalRequest.newBuilder()
					.header("Content-Encoding", "gzip")
					.method(originalRequest.method(), gzipBody(originalRequest.body()))
					.build();
			return chain.proceed(compressedRequest);
		}

		private RequestBody gzipBody(final RequestBody body) {
			return new RequestBody() {
				@Override
				public MediaType contentType() {
					return body.contentType();
				}

				@Override
				public long contentLength() {
					// The compressed size is unknown in advance, so -1 makes OkHttp stream the
					// body without a Content-Length.
					return -1;
				}

				@Override
				public void writeTo(final BufferedSink sink) throws IOException {
					final BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
					body.writeTo(gzipSink);
					// Closing finishes the gzip stream and writes its trailer; without it the
					// server would receive a truncated body.
					gzipSink.close();
				}
			};
		}
	}

	/**
	 * Connection task across the network.
	 */
	private static final class RequestTask extends BackgroundTask {
		private final WeakReference helperRef;
		private final BaseRequest request;
		private final boolean skipCache;

		public RequestTask(final WeakReference helperRef, final BaseRequest request, final boolean skipCache) {
			this.helperRef = helperRef;
			this.request = request;
			this.skipCache = skipCache;
		}

		@Override
		protected Object doInBackground(final Object[] params) {
			return loadResponse((Void[]) params);
		}

		@Override
		protected void onPostExecute(final Object result) {
			deliverResponse((BaseResponse) result);
		}

		protected BaseResponse loadResponse(final Void... params) {
			final ConnectionHelper helper = (ConnectionHelper) helperRef.get();
			// Records the start time before the call, so the throttle in startRequest also covers
			// requests still in flight.
			getLastRequestTimes(helper).put(request.getMethod(), SystemClock.elapsedRealtime());
			return helper.executeSync(request, skipCache);
		}

		protected void deliverResponse(final BaseResponse response) {
			final ConnectionHelper helper = (ConnectionHelper) helperRef.get();
			// Drops the result when the type is Bluetooth and no listening cache exists; the
			// throttle entry is then left for the interval to expire.
			if (helper.type == Type.BLUETOOTH && (helper.getCache() == null || !helper.getCache().isListening()))
				return;
			// The current elapsedRealtime becomes the initial pendingResponses key for this
			// result.
			helper.handleResponse(response, SystemClock.elapsedRealtime());
		}
	}
}
