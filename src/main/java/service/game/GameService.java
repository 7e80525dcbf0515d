/*
 * Sends the game's actions to the server and handles the replies. Each public action builds a
 * Request tagged with a server method name and the current user id, attaches the game beans it
 * needs, and hands it to the inherited request machinery. Twenty of these actions go through
 * startRequest and return its boolean. The chat, status, game-list and profile reads instead take
 * a Response back from send or executeSync and return part of it. When a reply arrives,
 * handleResponse picks the sub-response that matches the reply's method name, stores it, and
 * passes the reply up to ConnectionHelper; the license signature and signed data are kept in two
 * fields mirrored in GameConfig.
 */
package service.game;

import android.content.Context;

import app.connection.ConnectionHelper;
import controller.GameController;
import app.core.Stringable;
import app.network.RequestHandler;

import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.connection.beans.Attacco;
import com.zallalio.risik.connection.beans.Messaggio;
import com.zallalio.risik.connection.beans.MessaggioResponse;
import com.zallalio.risik.connection.beans.Request;
import com.zallalio.risik.connection.beans.Response;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.SessioneResponse;
import com.zallalio.risik.connection.beans.StatoGiocoResponse;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.WsResponse;
import com.zallalio.utils.connection.beans.BaseResponse;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.ProfileResponse;
import com.zallalio.utils.connection.beans.enums.Codes;
import com.zallalio.utils.connection.beans.enums.MethodsExecution;
import com.zallalio.utils.connection.beans.enums.Type;

import config.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import config.GameConfig;

public class GameService extends ConnectionHelper {

    /**
     * Parser options that resolve class names, yielding null for unknown classes.
     */
    public static final Stringable.Options classResolver =
        new Stringable.Options()
        .enableSort()
        .setFilter(new Stringable.Filter() {
            @Override
            public Object invoke(Object val) {
                // Each string the parser passes through this filter becomes the Class of that
                // name, or null when no such class can be loaded.
                return this.loadClass((String) val);
            }

            public Class loadClass(String name) {
                try {
                    // Class.forName also initialises the class it loads, so its static
                    // initialisers run here.
                    return Class.forName(name);
                } catch (ClassNotFoundException e) {
                    // Unknown names turn into null rather than an exception, so parsing carries on
                    // past them.
                    return null;
                }
            }
        });


    /**
     * Constructor.
     *
     * @param context Context instance
     */
    private GameService(Context context) {
        super(context);
    }

    public static GameService getInstance(Context context) {
        // The constructor is private, so code outside the class gets the service here:
        // ConnectionHelper.getInstance is given this class and the context, and its result is cast
        // back to GameService.
        return (GameService) ConnectionHelper.getInstance(GameService.class, context);
    }

    /**
     * @see ConnectionHelper#getMethodsExecution(String)
     */
    @Override
    public MethodsExecution getMethodsExecution(String method) {
        // Six profile and game methods are REMOTE_ONLY, PROFILE_UPDATE_TOKEN gets the no-toast
        // variant, and every other method name falls to DEFAULT.
        switch(method) {
            case "PROFILE_RETRIEVE":
            case "PROFILE_VERIFY":
            case "GAME_INVITE_FRIENDS":
            case "GAME_REJECT_INVITATION":
            case "GAME_GET_RANKING":
            case "GAME_GET_FREE_COINS":
                return MethodsExecution.REMOTE_ONLY;
            case "PROFILE_UPDATE_TOKEN":
                // Reloads the stored credentials; no toast message is shown for this method
                resetLicense();
                return MethodsExecution.REMOTE_ONLY_NO_TOAST;
            default:
                return MethodsExecution.DEFAULT;
        }
    }

    /**
     * @see ConnectionHelper#handleResponse(BaseResponse, long)
     */
    @Override
    public void handleResponse(BaseResponse baseResponse, long currentTimeMillis) {
        // The cast matches getResponseClass; a null reply passes the cast and is caught by the
        // check below.
        Response response = (Response) baseResponse;

        // With a null reply, or a reply without a method name, nothing is stored and the
        // superclass handler is not called.
        if (response != null && response.getMethod() != null) {
            // Each method name selects the sub-response its reply carries: a GAME_ATTACK reply,
            // for example, stores getFuocoResponse(). Names not listed here store nothing but
            // still reach the superclass.
            switch (response.getMethod()) {
                case "PROFILE_RETRIEVE":
                case "GAME_GET_FREE_COINS":
                case "GAME_CHAT_REPORT":
                case "GAME_CHAT_REPORT_LOBBY":
                    // storeResponse returns a timestamp that replaces currentTimeMillis, and it is
                    // that value, not the original, that super.handleResponse receives.
                    currentTimeMillis = this.storeResponse(currentTimeMillis, response.getProfileResponse());
                    break;
                case "GAME_REJECT_INVITATION":
                case "GAME_LOGOUT":
                case "GAME_DISTRIBUTE_TERRITORIES":
                case "GAME_INVITE_FRIENDS":
                    currentTimeMillis = this.storeResponse(currentTimeMillis, response.getCodeResponse());
                    break;
                case "GAME_ATTACK":
                case "GAME_MOVE_TANKS":
                    currentTimeMillis = this.storeResponse(currentTimeMillis, response.getFuocoResponse());
                    break;
                case "GAME_FINISH_TURN":
                    currentTimeMillis = this.storeResponse(currentTimeMillis, response.getTurnoResponse());
                    break;
                case "GAME_GET_BONUS_CARDS":
                    currentTimeMillis = this.storeResponse(currentTimeMillis, response.getCampoBattagliaResponse());
                    break;
                case "GAME_ADD_TANKS":
                case "GAME_ADD_BONUS_TANKS":
                    currentTimeMillis = this.storeResponse(currentTimeMillis, response.getWsResponse());
                    break;
                case "GAME_GET_AVAILABLE_GAMES":
                    currentTimeMillis = this.storeResponse(currentTimeMillis, response.getSessioneResponse());
                    break;
                case "GAME_GET_DICE_STATS":
                    currentTimeMillis = this.storeResponse(currentTimeMillis, response.getDiceStatResponse());
                    break;
                case "GAME_PLAY":
                case "GAME_PLAY_VS_PC":
                    currentTimeMillis = this.storeResponse(currentTimeMillis, response.getUtenteResponse());
                    break;
                case "GAME_GET_STATUS":
                    currentTimeMillis = this.storeResponse(currentTimeMillis, response.getStatoGiocoResponse());
                    break;
                case "GAME_GET_CHAT_MESSAGE":
                case "GAME_GET_CHAT_MESSAGE_LOBBY":
                case "GAME_ADD_CHAT_MESSAGE":
                case "GAME_ADD_CHAT_MESSAGE_LOBBY":
                    currentTimeMillis = this.storeResponse(currentTimeMillis, response.getMessaggioResponse());
                    break;
                case "GAME_GET_CHANGED_TERRITORIES":
                    currentTimeMillis = this.storeResponse(currentTimeMillis, response.getCountryResponse());
                    break;
                case "GAME_GET_RANKING":
                    currentTimeMillis = this.storeResponse(currentTimeMillis, response.getRankingResponse());
                    break;

            }

            // Runs after the switch, so the superclass gets the time returned by storeResponse, or
            // the original time when no case matched.
            super.handleResponse(response, currentTimeMillis);
        }
    }

    public boolean canPlayLocally(Utente utente) {
        // True only for a LOCAL connection whose controller reports this user as logged in.
        // Because && short-circuits, the GameController cast is reached only in the LOCAL case; it
        // relies on serverHelper being the controller that createServerHelper supplies.
        return (this.getType() == Type.LOCAL)
            && ((GameController) this.serverHelper).isLoggedUser(utente);
    }

    /**
     * @param signedData {@link String} instance
     * @param signature {@link String} instance
     */
    public void saveCredentials(String signedData, String signature) {
        // Both fields are set first and then written to GameConfig, so the values in memory and in
        // the stored config match. resetLicense later reads the same two config entries back.
        this.signature = signature;
        this.signedData = signedData;

        ((GameConfig) getApplication().getConfigManager().getConfig()).setLicenseSignature(this.signature);
        ((GameConfig) getApplication().getConfigManager().getConfig()).setLicenseSignedData(this.signedData);
    }

    @Override
    protected RequestHandler createServerHelper() {
        // canPlayLocally casts serverHelper to this GameController type.
        return new GameController();
    }

    public boolean addBonusTanks(Utente utente, List categories) {
        // The action methods all follow this pattern: a Request named after the server method plus
        // the current user id, the relevant beans attached, then startRequest, whose boolean is
        // returned unchanged.
        Request request = new Request("GAME_ADD_BONUS_TANKS", getUserId());

        request.setUtente(utente);
        // categories goes into the request's country list, the same slot addTanks uses for its
        // tanks list.
        request.setCountryList(categories);

        return startRequest(request);
    }

    public boolean addChatMessage(Messaggio message) {
        Request request = new Request("GAME_ADD_CHAT_MESSAGE", getUserId());

        request.setMessaggio(message);

        return startRequest(request);
    }

    public boolean addLobbyChatMessage(Messaggio message) {
        Request request = new Request("GAME_ADD_CHAT_MESSAGE_LOBBY", getUserId());

        request.setMessaggio(message);

        return startRequest(request);
    }

    public boolean addTanks(Utente user, ArrayList tanksList) {
        Request request = new Request("GAME_ADD_TANKS", getUserId());

        request.setUtente(user);
        request.setCountryList(tanksList);

        return startRequest(request);
    }

    public boolean attack(Utente user, Attacco fire) {
        Request request = new Request("GAME_ATTACK", getUserId());

        request.setUtente(user);
        // attack and moveTanks both carry an Attacco, and handleResponse stores the FuocoResponse
        // of the reply for both methods.
        request.setAttacco(fire);

        return startRequest(request);
    }

    /**
     * @see ConnectionHelper#getRequestClass()
     */
    @Override
    public Class getRequestClass() {
        // Request is the bean type every action here builds, and Response is the type
        // handleResponse casts replies to.
        return Request.class;
    }

    public boolean reportChat(Utente user, Messaggio message) {
        Request request = new Request("GAME_CHAT_REPORT", getUserId());

        request.setUtente(user);
        request.setMessaggio(message);

        return startRequest(request);
    }

    public boolean reportLobbyChat(Utente user, Messaggio message) {
        Request request = new Request("GAME_CHAT_REPORT_LOBBY", getUserId());

        request.setUtente(user);
        request.setMessaggio(message);

        return startRequest(request);
    }

    /**
     * @see ConnectionHelper#getResponseClass()
     */
    @Override
    public Class getResponseClass() {
        return Response.class;
    }

    public boolean distributeTerritories(Sessione session) {
        Request request = new Request("GAME_DISTRIBUTE_TERRITORIES", getUserId());

        request.setSessione(session);

        return startRequest(request);
    }

    public boolean finishTurn(Utente user) {
        Request request = new Request("GAME_FINISH_TURN", getUserId());

        request.setUtente(user);

        return startRequest(request);
    }

    public SessioneResponse getAvailableGames(Profile profile) {
        Request request = new Request("GAME_GET_AVAILABLE_GAMES", getUserId());

        request.setProfile(profile);

        // Unlike the startRequest actions, this one takes the reply from send and returns only its
        // SessioneResponse.
        return ((Response) this.send(request)).getSessioneResponse();
    }

    public boolean getBonusCards(Utente user, List cards) {
        Request request = new Request("GAME_GET_BONUS_CARDS", getUserId());

        request.setUtente(user);
        // cards goes into the card list slot, which is separate from the country list used by the
        // tank actions.
        request.setCardList(cards);

        return startRequest(request);
    }

    public boolean getChangedTerritories(Utente user) {
        Request request = new Request("GAME_GET_CHANGED_TERRITORIES", getUserId());

        request.setUtente(user);

        return startRequest(request);
    }

    public MessaggioResponse getChatMessages(Utente user, long latestChatMessageDate, int latestChatMessageId) {
        Request request = new Request("GAME_GET_CHAT_MESSAGE", getUserId());

        request.setUtente(user);

        // The last-seen chat date and id are kept as extras on the user's profile under game-chat
        // keys. When the user has no profile they are not recorded, but the request is still sent.
        if (user.getProfile() != null) {
            user.getProfile().putExtra("lastChatMessageServerDate", latestChatMessageDate);
            user.getProfile().putExtra("lastChatMessageId", latestChatMessageId);
        }

        return ((Response) this.send(request)).getMessaggioResponse();
    }

    public MessaggioResponse getLobbyChatMessages(Profile profile, long latestChatMessageDate, int latestChatMessageId) {
        Request request = new Request("GAME_GET_CHAT_MESSAGE_LOBBY", getUserId());

        request.setProfile(profile);

        // Uses the same cursor scheme as getChatMessages, but on the given profile and under the
        // public-chat keys, so game chat and lobby chat positions are kept apart.
        if (profile != null) {
            profile.putExtra("lastPublicChatMessageServerDate", latestChatMessageDate);
            profile.putExtra("lastPublicChatMessageId", latestChatMessageId);
        }

        return ((Response) this.send(request)).getMessaggioResponse();
    }

    /**
     * Dice stats are requested per session, and handleResponse stores the DiceStatResponse of the
     * reply.
     */
    public boolean getDiceStats(Sessione session) {
        Request request = new Request("GAME_GET_DICE_STATS", getUserId());

        request.setSessione(session);

        return startRequest(request);
    }

    @Override
    public long getRequestInterval() {
        // Every 5 seconds
        return 5000L;
    }

    public Response getGameStatus(Utente user, long latestMessageDate, int latestMessageId) {
        Request request = new Request("GAME_GET_STATUS", getUserId());

        request.setUtente(user);

        // No check is made here, so both user and user.getProfile() must be non-null.
        user.getProfile().putExtra("lastGameMessageServerDate", latestMessageDate);
        user.getProfile().putExtra("lastGameMessageId", latestMessageId);

        Response response = (Response) this.send(request);

        // A SERVER_VERSION reply while the server is reachable gets an empty WsResponse in place of
        // game status.
        if ("SERVER_VERSION".equals(response.getMethod()) && serverVersion.isReachable()) {
            response.setWsResponse(new WsResponse());
        } else if ((response.getStatoGiocoResponse() == null) && (this.type == Type.BLUETOOTH) && getCache() != null && !getCache().isConnected()) {
            response.setStatoGiocoResponse(new StatoGiocoResponse());
            response.getStatoGiocoResponse().setCode(Codes.WARNING);
            response.getStatoGiocoResponse().setMessage("MESSAGE_SESSIONE_INESISTENTE");
        }

        return response;
    }

    /**
     * GAME_INVITE_FRIENDS is REMOTE_ONLY, and handleResponse stores the CodeResponse of its reply.
     */
    public boolean inviteFriends(Utente user) {
        Request request = new Request("GAME_INVITE_FRIENDS", getUserId());

        request.setUtente(user);

        return startRequest(request);
    }

    public boolean logout(Utente user) {
        Request request = new Request("GAME_LOGOUT", getUserId());

        request.setUtente(user);

        return startRequest(request);
    }

    public boolean moveTanks(Utente user, Attacco fire) {
        Request request = new Request("GAME_MOVE_TANKS", getUserId());

        request.setUtente(user);
        request.setAttacco(fire);

        return this.startRequest(request);
    }

    /**
     * play and playVsPc send the same user; the UtenteResponse of the reply is stored for both.
     */
    public boolean play(Utente user) {
        Request request = new Request("GAME_PLAY", getUserId());

        request.setUtente(user);

        return startRequest(request);
    }

    public boolean playVsPc(Utente user) {
        Request request = new Request("GAME_PLAY_VS_PC", getUserId());

        request.setUtente(user);

        return startRequest(request);
    }

    /**
     * @see ConnectionHelper#getParser()
     */
    @Override
    protected Stringable.Options getParser() {
        // The shared classResolver options are returned, so every parse by this service resolves
        // class names through Class.forName.
        return classResolver;
    }

    /**
     * @see ConnectionHelper#getDefaultTimeout()
     */
    @Override
    public long getDefaultTimeout() {
        return 5000L;
    }

    /**
     * @see ConnectionHelper#getTimeout()
     */
    @Override
    public long getTimeout() {
        // Kept separate from getDefaultTimeout, which returns 5000; this value is three times
        // that.
        return 15000L;
    }

    public boolean rejectInvitation(Profile profile, Utente user) {
        Request request = new Request("GAME_REJECT_INVITATION", getUserId());

        request.setProfile(profile);
        // A rejection is the only action here that attaches both a profile and a user.
        request.setUtente(user);

        return startRequest(request);
    }

    public ProfileResponse retrieveProfile(Profile profile) {
        Request request = new Request("PROFILE_RETRIEVE", getUserId());

        request.setProfile(profile);

        // Profile retrieval uses executeSync with true rather than startRequest or send, and
        // returns only the ProfileResponse of the reply. handleResponse stores that same part when
        // a PROFILE_RETRIEVE reply passes through it.
        return executeSync(request, true)
                .getProfileResponse();
    }

    public boolean requestRanking(Profile profile) {
        Request request = new Request("GAME_GET_RANKING", getUserId());

        request.setProfile(profile);

        return startRequest(request);
    }

    /**
     * @see ConnectionHelper#getBaseUrl()
     */
    @Override
    public String getBaseUrl() {
        // ServerUrls returns loopback on the port in the LOCAL_SERVER_PORT system property when
        // that property is set; a non-numeric value throws NumberFormatException. Otherwise it
        // returns the test host for the TEST environment and the production host in every other
        // case.
        return ServerUrls.getServerUrl();
    }

    /**
     * @see ConnectionHelper#getVersionPath()
     */
    @Override
    protected String getVersionPath() {
        return "/boardgamelite";
    }

    /**
     * @see ConnectionHelper#getApplication()
     */
    @Override
    public CustomApplication getApplication() {
        // Narrowed to CustomApplication so that saveCredentials and resetLicense can reach its
        // config manager.
        return (CustomApplication) super.getApplication();
    }

    /**
     * @see ConnectionHelper#resetLicense()
     */
    @Override
    protected void resetLicense() {
        // Overwrites both fields with the values saveCredentials last stored in GameConfig.
        // getMethodsExecution triggers this for PROFILE_UPDATE_TOKEN.
        this.signature = ((GameConfig) getApplication().getConfigManager().getConfig()).getLicenseSignature();
        this.signedData = ((GameConfig) getApplication().getConfigManager().getConfig()).getLicenseSignedData();
    }

    public boolean requestFreeCoins(Profile profile) {
        // Free coins follow the startRequest pattern: the method is REMOTE_ONLY, and
        // handleResponse stores the ProfileResponse of its reply.
        Request request = new Request("GAME_GET_FREE_COINS", this.getUserId());

        request.setProfile(profile);

        return startRequest(request);
    }

}
