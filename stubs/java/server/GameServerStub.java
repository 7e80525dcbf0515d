/*
 * Stand-in for the game's server, which is not part of this project: a small HTTP server on a
 * loopback port that answers what the client (app.connection.ConnectionHelper, GameService) calls.
 * - GET /boardgamelite: the version text, "required latest", then a default message and
 *   "lang=message" lines. Until setVersion is called the asking client's version is the latest.
 * - POST /checklicense: with x-app-nonce, the server's time. A signed check is never confirmed,
 *   since no licensing service verifies signatures here: the signed data is not echoed back.
 * - POST /boardgamelite: the gzipped request, read with the app's Stringable and beans and the
 *   parser options GameService uses. Profiles are kept in memory by user name, GAME_* methods go
 *   to the app's own controller.GameController, ranking comes from the profiles held (every one dates
 *   from this run, so this week's and today's lists are the whole one) and lobby chat from a
 *   ManagerChat held here. The SKUs on sale are those setSkus sets; a purchase is verified when
 *   the store issued it (a test recorded it with BillingClient.recordPurchase), it names a SKU on
 *   sale and its token is new: the profile's coins grow by the SKU's weight, and the purchases not
 *   verified are answered back. To a client older than the required version the answer is
 *   204 with status-code 403, without licence headers 204 with 401, and while unavailable 503.
 * - Game sessions: several are kept by id, and a new online one sent without an id is named here.
 *   The app's engine holds one at a time, so each request's session is handed to it before the
 *   controller answers; the list of open games is gathered from each in turn. A chat report is
 *   taken from a signed-in profile or from a player seated in the session the report names.
 * - GET /images/maps/map_NAME.png: a placeholder PNG for each map of Maps.
 * Started by tests, and by the README's start command, with start(port); port 0 picks a free one.
 */
package server;

import app.core.Stringable;

import com.android.billingclient.api.BillingClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zallalio.risik.connection.beans.MessaggioResponse;
import com.zallalio.risik.connection.beans.RankingResponse;
import com.zallalio.risik.connection.beans.Request;
import com.zallalio.risik.connection.beans.Response;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.SessioneResponse;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.server.engine.EngineEnvironment;
import com.zallalio.risik.server.engine.EngineRegistry;
import com.zallalio.risik.server.engine.ManagerChat;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.ProfileResponse;
import com.zallalio.utils.connection.beans.Purchase;
import com.zallalio.utils.connection.beans.PurchaseResponse;
import com.zallalio.utils.connection.beans.Sku;
import com.zallalio.utils.connection.beans.enums.Codes;

import app.core.StringUtils;
import controller.GameController;
import service.game.GameService;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public final class GameServerStub {

    /** Coins a new profile starts with, and coins given when no reward amount is named. */
    private static final int NEW_PROFILE_COINS = 100, FREE_COINS = 25;
    /** The client's free-coins interval, in seconds. */
    private static final int FREE_COINS_INTERVAL = 1800;

    private final Stringable.Options parser = GameService.classResolver;
    private final HttpServer server;
    private final Map<String, Profile> profiles = new LinkedHashMap<>();
    private final Map<String, Long> freeCoinsTimes = new HashMap<>();
    private final ManagerChat lobbyChat = new ManagerChat();
    private final GameController controller = new GameController();
    /** The game sessions kept here by id; the engine holds the one a request names. */
    private final Map<String, EngineEnvironment> sessions = new LinkedHashMap<>();
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private int requiredVersion, latestVersion;
    private final Map<String, String> versionMessages = new LinkedHashMap<>();
    private final Map<String, Integer> skus = new LinkedHashMap<>();
    private final Set<String> purchaseTokens = new HashSet<>();
    private volatile boolean available = true;

    private GameServerStub(final int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameServerStub start(final int port) throws IOException {
        return new GameServerStub(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A new release: below required the client must update; messages are keyed by language or "default". */
    public synchronized void setVersion(final int required, final int latest, final Map<String, String> messages) {
        requiredVersion = required;
        latestVersion = latest;
        versionMessages.clear();
        versionMessages.putAll(messages);
    }

    /** The SKUs on sale, none until set: each a consumable in-app product giving its weight in coins. */
    public synchronized void setSkus(final Map<String, Integer> weights) {
        skus.clear();
        skus.putAll(weights);
    }

    /** While unavailable every call is answered 503, as during maintenance. */
    public void setAvailable(final boolean available) {
        this.available = available;
    }

    public synchronized int getRequestCount(final String method) {
        return requestCounts.getOrDefault(method, 0);
    }

    public synchronized Profile getProfile(final String username) {
        return profiles.get(username.toUpperCase(Locale.US));
    }

    private synchronized void handle(final HttpExchange exchange) throws IOException {
        try {
            final String path = exchange.getRequestURI().getPath();
            final String clientVersion = exchange.getRequestHeaders().getFirst("x-app-version-code");
            if (!available)
                send(exchange, 503, null, "");
            else if (path.startsWith("/images/maps/map_") && path.endsWith(".png"))
                sendMapImage(exchange, path.substring(17, path.length() - 4));
            else if (path.equals("/checklicense")) {
                if ("true".equals(exchange.getRequestHeaders().getFirst("x-app-nonce")))
                    send(exchange, 200, null, String.valueOf(System.currentTimeMillis()));
                else send(exchange, 200, null, "\n");
            } else if (!path.equals("/boardgamelite"))
                send(exchange, 404, null, "");
            else if ("GET".equals(exchange.getRequestMethod()))
                send(exchange, 200, null, versionText(clientVersion == null ? 0 : Integer.parseInt(clientVersion)));
            else if (clientVersion == null || Integer.parseInt(clientVersion) < requiredVersion)
                send(exchange, 204, "403", "");
            else if (exchange.getRequestHeaders().getFirst("x-app-signature") == null)
                send(exchange, 204, "401", "");
            else {
                InputStream body = exchange.getRequestBody();
                if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")))
                    body = new GZIPInputStream(body);
                final Request request = (Request) Stringable.readWith(Request.class,
                        new String(body.readAllBytes(), StandardCharsets.UTF_8), parser);
                requestCounts.merge(request.getMethod(), 1, Integer::sum);
                Response response = answer(request);
                if (response == null) response = new Response();
                response.setMethod(request.getMethod());
                send(exchange, 200, null, Stringable.write(response, parser));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, null, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private String versionText(final int clientVersion) {
        final int required = requiredVersion > 0 ? requiredVersion : clientVersion;
        final StringBuilder text = new StringBuilder().append(required).append(' ')
                .append(Math.max(required, latestVersion > 0 ? latestVersion : clientVersion)).append('\n');
        text.append(versionMessages.getOrDefault("default", "")).append('\n');
        for (final Map.Entry<String, String> message : versionMessages.entrySet())
            if (!message.getKey().equals("default"))
                text.append(message.getKey()).append('=').append(message.getValue()).append('\n');
        return text.toString();
    }

    private Response answer(final Request request) {
        final Response response = new Response();
        final Profile sent = request.getProfile();
        switch (request.getMethod()) {
            case "PROFILE_VERIFY":
            case "PROFILE_RETRIEVE":
                response.setProfileResponse(profileResponse(signIn(sent)));
                return response;
            case "PROFILE_UPDATE":
                response.setCodeResponse(codeResponse(saveProfile(sent) ? Codes.SUCCESS : Codes.ERROR));
                return response;
            case "PROFILE_RESET_PASSWORD": {
                // Nothing is mailed from here: the request is accepted when the address is the profile's.
                final Profile known = sent == null || sent.getUsername() == null ? null : getProfile(sent.getUsername());
                response.setCodeResponse(codeResponse(known != null && sent.getEmails() != null
                        && !Collections.disjoint(known.getEmails(), sent.getEmails()) ? Codes.SUCCESS : Codes.ERROR));
                return response;
            }
            case "PROFILE_DELETE": {
                final Profile known = signIn(sent);
                if (known != null) profiles.remove(known.getUsername());
                response.setCodeResponse(codeResponse(known != null ? Codes.SUCCESS : Codes.ERROR));
                return response;
            }
            case "PROFILE_MERGE":
                response.setProfileResponse(profileResponse(merge(signIn(sent), request.getProfileList())));
                return response;
            case "PROFILE_UPDATE_TOKEN": {
                final Profile known = signIn(sent);
                if (known != null) known.putExtra("token", request.getToken());
                response.setCodeResponse(codeResponse(known != null ? Codes.SUCCESS : Codes.ERROR));
                return response;
            }
            case "PURCHASE_ALL_SKUS": {
                final PurchaseResponse purchaseResponse = new PurchaseResponse();
                purchaseResponse.setCode(Codes.SUCCESS);
                final List<Sku> onSale = new ArrayList<>();
                for (final Map.Entry<String, Integer> sku : skus.entrySet())
                    onSale.add(sku(sku.getKey(), sku.getValue()));
                purchaseResponse.setSkus(onSale);
                response.setPurchaseResponse(purchaseResponse);
                return response;
            }
            case "PURCHASE_ACKNOWLEDGE":
                response.setPurchaseResponse(acknowledge(signIn(sent), request.getPurchases()));
                return response;
            case "GAME_GET_RANKING":
                response.setRankingResponse(ranking(sent));
                return response;
            case "GAME_GET_FREE_COINS":
                response.setProfileResponse(profileResponse(giveFreeCoins(signIn(sent), sent)));
                return response;
            case "GAME_CHAT_REPORT":
            case "GAME_CHAT_REPORT_LOBBY":
                // A signed-in reporter, or one seated in the session, gets back the profile of the
                // message's writer, whom the client then hides.
                response.setProfileResponse(profileResponse(request.getUtente() == null || request.getMessaggio() == null
                        || signIn(request.getUtente().getProfile()) == null && !seated(request.getUtente()) ? null
                        : request.getMessaggio().getUtente().getProfile()));
                return response;
            case "GAME_INVITE_FRIENDS":
            case "GAME_REJECT_INVITATION":
                // No push service reaches other devices from here.
                response.setCodeResponse(codeResponse(Codes.SUCCESS));
                return response;
            case "GAME_ADD_CHAT_MESSAGE_LOBBY":
                response.setMessaggioResponse(request.getMessaggio() == null ? null : lobbyChat.addChatMessage(request.getMessaggio()));
                return response;
            case "GAME_GET_CHAT_MESSAGE_LOBBY": {
                final Utente reader = new Utente();
                reader.setProfile(sent != null ? sent : new Profile());
                final MessaggioResponse messages = new MessaggioResponse();
                messages.setCode(Codes.SUCCESS);
                messages.setMessaggi(lobbyChat.getChatMessages(reader));
                response.setMessaggioResponse(messages);
                return response;
            }
            case "GAME_GET_AVAILABLE_GAMES": {
                // Each session is handed to the engine in turn; the open ones are listed together.
                final List<Sessione> open = new ArrayList<>();
                for (final String id : new ArrayList<>(sessions.keySet())) {
                    final List<Sessione> listed = dispatch(request, id).getSessioneResponse().getSessioni();
                    if (listed != null) open.addAll(listed);
                }
                final SessioneResponse sessioneResponse = new SessioneResponse();
                sessioneResponse.setCode(Codes.SUCCESS);
                if (!open.isEmpty()) sessioneResponse.setSessioni(open);
                response.setSessioneResponse(sessioneResponse);
                return response;
            }
            default: {
                final Sessione named = namedSession(request);
                // The server names a new online session; the engine names only games against the computer.
                if (named != null && "GAME_PLAY".equals(request.getMethod()) && StringUtils.isEmpty(named.getIdSessione()))
                    named.setIdSessione(newSessionId());
                return dispatch(request, named == null ? null : named.getIdSessione());
            }
        }
    }

    /**
     * The app's controller answers while the engine holds the named session alone; the session the
     * engine holds under that id afterwards (new, joined or changed) is kept here, one it removed is forgotten.
     */
    private Response dispatch(final Request request, final String id) {
        final EngineRegistry engine = EngineRegistry.getInstance();
        if (sessions.containsKey(id)) hold(sessions.get(id));
        final Response response = controller.dispatch(request);
        // The engine trims a new session's id, and names a game against the computer itself.
        final Sessione named = namedSession(request);
        final String heldId = named == null ? id : named.getIdSessione();
        final EngineEnvironment held = engine.getEnvironment(heldId);
        if (held != null) sessions.put(heldId, held);
        else sessions.remove(heldId);
        return response;
    }

    /**
     * The engine holds this session alone, as its loadSession does with a stored one; its map of
     * held sessions is private, since only a server keeps more than one.
     */
    @SuppressWarnings("unchecked")
    private static void hold(final EngineEnvironment environment) {
        try {
            final Field field = EngineRegistry.class.getDeclaredField("sessions");
            field.setAccessible(true);
            final Map<String, EngineEnvironment> held = (Map<String, EngineEnvironment>) field.get(null);
            synchronized (held) {
                held.clear();
                held.put(environment.getSessione().getIdSessione(), environment);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The session a request names, looked up as GameController.dispatch does. */
    private static Sessione namedSession(final Request request) {
        if (request.getSessione() != null) return request.getSessione();
        if (request.getUtente() != null && request.getUtente().getSessione() != null) return request.getUtente().getSessione();
        return request.getMessaggio() != null && request.getMessaggio().getUtente() != null
                ? request.getMessaggio().getUtente().getSessione() : null;
    }

    private String newSessionId() {
        String id;
        do id = StringUtils.randomString("NB", 5, 5); while (sessions.containsKey(id));
        return id;
    }

    /** True when the user is a player of the session their Sessione names. */
    private boolean seated(final Utente utente) {
        final EngineEnvironment environment = utente.getSessione() == null ? null : sessions.get(utente.getSessione().getIdSessione());
        return environment != null && environment.getManagerUtenti().findUser(utente) != null;
    }

    /** The profile held under the sent name when the sent password (in any case) or sign-in uid matches it. */
    private Profile signIn(final Profile sent) {
        if (sent == null || sent.getUsername() == null) return null;
        final Profile known = getProfile(sent.getUsername());
        if (known == null) return null;
        // The profile form sends the password as typed, the merge screen upper-cased: both match.
        final boolean password = known.getPassword() != null && known.getPassword().equalsIgnoreCase(sent.getPassword());
        final boolean uid = known.getFirebaseUid() != null && known.getFirebaseUid().equals(sent.getFirebaseUid());
        return password || uid ? known : null;
    }

    /** A new name makes a new profile; a known one is changed only by its owner. */
    private boolean saveProfile(final Profile sent) {
        if (sent == null || sent.getUsername() == null) return false;
        Profile known = getProfile(sent.getUsername());
        if (known == null) {
            known = new Profile();
            known.setUsername(sent.getUsername().toUpperCase(Locale.US));
            known.setPassword(sent.getPassword());
            known.setFirebaseUid(sent.getFirebaseUid());
            for (final String extra : new String[]{"played", "won", "score"})
                known.putExtra(extra, 0);
            known.putExtra("coins", NEW_PROFILE_COINS);
            known.putExtra("coinsDelay", -1);
            known.putExtra("chatDisabled", "N");
            profiles.put(known.getUsername(), known);
        } else if (signIn(sent) == null) return false;
        if (sent.getNewPassword() != null) known.setPassword(sent.getNewPassword());
        known.setIdAndroid(sent.getIdAndroid());
        if (sent.getEmails() != null) known.setEmails(new ArrayList<>(sent.getEmails()));
        final Object avatar = sent.getExtra(Object.class, "idAvatar");
        if (avatar != null) known.putExtra("idAvatar", avatar);
        return true;
    }

    /** The listed profiles of the same player are folded into the signed-in one and removed. */
    private Profile merge(final Profile into, final List<Profile> others) {
        if (into == null || others == null) return into;
        for (final Profile other : others) {
            final Profile known = signIn(other);
            if (known == null || known == into) continue;
            for (final String extra : new String[]{"coins", "played", "won", "score"})
                into.putExtra(extra, into.getExtra(Integer.class, extra) + known.getExtra(Integer.class, extra));
            profiles.remove(known.getUsername());
        }
        return into;
    }

    private Profile giveFreeCoins(final Profile known, final Profile sent) {
        if (known == null) return null;
        final long now = System.currentTimeMillis();
        final Long last = freeCoinsTimes.get(known.getUsername());
        if (last == null || now - last >= FREE_COINS_INTERVAL * 1000L) {
            final int reward = sent.getExtra(Integer.class, "rewardAmount");
            known.putExtra("coins", known.getExtra(Integer.class, "coins") + (reward > 0 ? reward : FREE_COINS));
            freeCoinsTimes.put(known.getUsername(), now);
        }
        known.putExtra("coinsDelay", (int) ((now - freeCoinsTimes.get(known.getUsername())) / 1000));
        return known;
    }

    /** Purchases the store issued, of a SKU on sale and with a new token, credit its weight; the others are answered back. */
    private PurchaseResponse acknowledge(final Profile known, final List<Purchase> purchases) {
        final PurchaseResponse response = new PurchaseResponse();
        response.setCode(known != null && purchases != null ? Codes.SUCCESS : Codes.ERROR);
        if (known == null || purchases == null) return response;
        final List<Purchase> unverified = new ArrayList<>();
        for (final Purchase purchase : purchases) {
            final com.android.billingclient.api.Purchase issued = BillingClient.recordedPurchase(purchase.getOriginalJson(), purchase.getSignature());
            final List<String> onSale = issued == null ? new ArrayList<>() : issued.getSkus();
            onSale.retainAll(skus.keySet());
            if (onSale.isEmpty() || !purchaseTokens.add(issued.getPurchaseToken())) {
                unverified.add(purchase);
                continue;
            }
            for (final String sku : onSale)
                known.putExtra("coins", known.getExtra(Integer.class, "coins") + skus.get(sku));
        }
        response.setPurchases(unverified);
        return response;
    }

    /** The app's Sku has no setters, since the client only reads it: its fields are filled here. */
    private static Sku sku(final String id, final int weight) {
        final Sku sku = new Sku();
        final Object[] values = {"code", id, "consumable", true, "itemType", BillingClient.SkuType.INAPP, "sku", id, "weight", weight};
        try {
            for (int i = 0; i < values.length; i += 2) {
                final Field field = Sku.class.getDeclaredField((String) values[i]);
                field.setAccessible(true);
                field.set(sku, values[i + 1]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return sku;
    }

    private RankingResponse ranking(final Profile asking) {
        final List<Profile> ranking = new ArrayList<>();
        for (final Profile profile : profiles.values()) {
            final Profile entry = profile.clone();
            entry.setPassword(null);
            entry.setFirebaseUid(null);
            ranking.add(entry);
        }
        ranking.sort(Comparator.comparing((Profile profile) -> profile.getExtra(Integer.class, "score")).reversed());
        for (int i = 0; i < ranking.size(); i++)
            ranking.get(i).putExtra("position", i + 1);
        final RankingResponse response = new RankingResponse();
        response.setCode(Codes.SUCCESS);
        // All held dates from this run: this week's and today's lists are the whole one, each sent
        // as a list and entries of its own (the client's reader takes no list twice).
        response.setGlobalRanking(ranking);
        response.setWeeklyRanking(ranking.stream().map(Profile::clone).collect(Collectors.toList()));
        response.setDailyRanking(ranking.stream().map(Profile::clone).collect(Collectors.toList()));
        for (final Profile entry : ranking)
            if (asking != null && entry.getUsername().equalsIgnoreCase(asking.getUsername())) {
                response.setGlobalRankingUser(entry.clone());
                response.setWeeklyRankingUser(entry.clone());
                response.setDailyRankingUser(entry.clone());
            }
        return response;
    }

    private static ProfileResponse profileResponse(final Profile known) {
        final ProfileResponse response = new ProfileResponse();
        response.setCode(known != null ? Codes.SUCCESS : Codes.ERROR);
        if (known != null) {
            response.setProfile(known.clone());
            response.getProfile().setPassword(null);
        } else response.setMessage("PROFILE_NOT_SAVED");
        return response;
    }

    private static CodeResponse codeResponse(final Codes code) {
        final CodeResponse response = new CodeResponse();
        response.setCode(code);
        return response;
    }

    private void sendMapImage(final HttpExchange exchange, final String name) throws IOException {
        final Maps map;
        try {
            map = Maps.valueOf(name);
        } catch (IllegalArgumentException e) {
            send(exchange, 404, null, "");
            return;
        }
        final BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x3a6ea5 + map.ordinal() * 0x101010));
        graphics.fillRect(0, 0, 160, 100);
        graphics.dispose();
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        exchange.getResponseBody().write(png.toByteArray());
    }

    private static void send(final HttpExchange exchange, final int code, final String statusCode, final String text) throws IOException {
        final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        if (statusCode != null) exchange.getResponseHeaders().set("status-code", statusCode);
        exchange.sendResponseHeaders(code, code == 204 || bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0 && code != 204) exchange.getResponseBody().write(bytes);
    }
}
