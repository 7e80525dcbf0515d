/*
 * Routes game requests from the network layer to user, game and chat services that all share one
 * engine registry. send casts the request and hands it to dispatch. dispatch finds a session id in
 * the request, its user or its chat message's author, and loads that session through
 * EngineRegistry. It then picks a handler by method name and stores the handler's result in the
 * matching field of a fresh Response. Each handler checks the fields it needs and returns null
 * when they are absent, which leaves that field empty. After every request, successful or not, the
 * engine's cleanupSessions runs and a clone of the response is returned.
 */
package controller;

import com.zallalio.risik.connection.beans.CampoBattagliaResponse;
import com.zallalio.risik.connection.beans.CountryResponse;
import com.zallalio.risik.connection.beans.DiceStatResponse;
import com.zallalio.risik.connection.beans.FuocoResponse;
import com.zallalio.risik.connection.beans.MessaggioResponse;
import com.zallalio.risik.connection.beans.Request;
import com.zallalio.risik.connection.beans.Response;
import com.zallalio.risik.connection.beans.SessioneResponse;
import com.zallalio.risik.connection.beans.StatoGiocoResponse;
import com.zallalio.risik.connection.beans.TurnoResponse;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.UtenteResponse;
import com.zallalio.risik.connection.beans.WsResponse;
import com.zallalio.risik.server.engine.EngineRegistry;
import com.zallalio.utils.connection.beans.BaseRequest;
import com.zallalio.utils.connection.beans.BaseResponse;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.enums.Codes;

import app.network.RequestHandler;
import services.ChatService;
import services.GameService;
import services.UserService;

public class GameController implements RequestHandler {
    private UserService userService;
    private GameService gameService;
    private ChatService chatService;
    private EngineRegistry engine;

    
    public GameController() {
    	initServices();
	}

    /**
     * The cast throws ClassCastException for any other BaseRequest subtype, and it runs before
     * dispatch's try block, so that exception is not caught here.
     */
    @Override
    public BaseResponse send(BaseRequest request) {
        return dispatch((Request) request);
    }
    
    /**
     * Serves GAME_ADD_BONUS_TANKS by handing the user's country list to addBonusTanks, while
     * GAME_ADD_TANKS goes to addTanks below with the same arguments.
     */
    private WsResponse handleGameWs(Request request) {
    	if (request.getUtente() == null) return null;
        return this.gameService.addBonusTanks(request.getUtente(), request.getCountryList());
    }

    private WsResponse handleGameWsAlt(Request request) {
    	if (request.getUtente() == null) return null;
        return this.gameService.addTanks(request.getUtente(), request.getCountryList());
    }

    private MessaggioResponse handleChatAdd(Request request) {
    	// Both the message and its author are required, because dispatch falls back to the
    	// author's session for the session id when the request carries no session and no user.
    	if (request.getMessaggio() == null || request.getMessaggio().getUtente() == null) return null;
        return this.chatService.addMessage(request.getMessaggio());
    }

    private CodeResponse handleCodeResult(Request request) {
    	// Serves GAME_DISTRIBUTE_TERRITORIES and is keyed by the request's own session rather than
    	// by a user.
    	if (request.getSessione() == null) return null;
        return this.gameService.distributeTerritories(request.getSessione());
    }

    private FuocoResponse handleFire(Request request) {
    	if (request.getUtente() == null) return null;
        return this.gameService.attack(request.getUtente(), request.getAttacco());
    }

    private CampoBattagliaResponse handleBattlefield(Request request) {
    	if (request.getUtente() == null) return null;
        return this.gameService.getBonusCards(request.getUtente(), request.getCardList());
    }

    private DiceStatResponse handleDiceStats(Request request) {
    	if (request.getSessione() == null) return null;
        return this.gameService.getDiceStats(request.getSessione());
    }

    private MessaggioResponse handleChatGet(Request request) {
    	if (request.getUtente() == null) return null;
        // Passing true here and false in handleGameState is the only difference between the two
        // chat reads.
        return this.chatService.getMessages(request.getUtente(), true);
    }

    private SessioneResponse handleSession() {
        // Needs nothing from the request; the session list comes straight from the engine
        // registry.
        return this.engine.collectSessions();
    }

    private StatoGiocoResponse handleGameState(Request request) {
    	if (request.getUtente() == null || request.getUtente().getSessione() == null) return null;
    	StatoGiocoResponse statoGiocoResponse = new StatoGiocoResponse();
        statoGiocoResponse.setTurnoResponse(this.gameService.getSessionStatus(request.getUtente().getSessione()));
        statoGiocoResponse.setStatoUtentiResponse(this.gameService.getUserStatus(request.getUtente()));
        statoGiocoResponse.setMessaggioResponse(this.chatService.getMessages(request.getUtente(), false));
        // The combined response reports the user-status outcome as its own code and message. A
        // null user status throws here, and dispatch turns that into a Response with no
        // sub-response.
        statoGiocoResponse.setCode(statoGiocoResponse.getStatoUtentiResponse().getCode());
        statoGiocoResponse.setMessage(statoGiocoResponse.getStatoUtentiResponse().getMessage());
        return statoGiocoResponse;
    }

    private CountryResponse handleCountry(Request request) {
    	if (request.getUtente() == null) return null;
        return this.gameService.getChangedTerritories(request.getUtente());
    }

    private UtenteResponse handleUserLogin(Request request) {
    	if (request.getUtente() == null || request.getUtente().getSessione() == null) return null;
    	
    	UtenteResponse utenteCompleto = new UtenteResponse();
        // Called with false here and with true in handleUserRegister, so the two entry points
        // differ in this flag.
        CodeResponse codeResponse = this.engine.createOrJoinSession(request.getUtente().getSessione(), false);
        utenteCompleto.setCode(codeResponse.getCode());
        utenteCompleto.setMessage(codeResponse.getMessage());

        // On success the service's join result replaces the code-only response, so the caller
        // receives the joined user. Otherwise the engine's code and message are returned.
        return utenteCompleto.getCode() == Codes.SUCCESS ? this.userService.joinGame(request.getUtente(), request.getToken(), false) : utenteCompleto;
    }
    
    private UtenteResponse handleUserRegister(Request request) {
    	if (request.getUtente() == null || request.getUtente().getSessione() == null) return null;
    	
    	UtenteResponse utenteCompleto = new UtenteResponse();
    	CodeResponse codeResponse = this.engine.createOrJoinSession(request.getUtente().getSessione(), true);
    	utenteCompleto.setCode(codeResponse.getCode());
    	utenteCompleto.setMessage(codeResponse.getMessage());
    	if (utenteCompleto.getCode() == Codes.SUCCESS) {
    		utenteCompleto = this.userService.joinGame(request.getUtente(), request.getToken(), true);
    		if (utenteCompleto.getCode() == Codes.SUCCESS) {
    			// A successful join is followed by territory distribution for the joined user's
    			// session, and the distribution's code and message overwrite the join's. For
    			// example, a successful join followed by a failed distribution returns the joined
    			// user with the distribution's failure code.
    			codeResponse = this.gameService.distributeTerritories(utenteCompleto.getUtente().getSessione());
    			utenteCompleto.setCode(codeResponse.getCode());
    			utenteCompleto.setMessage(codeResponse.getMessage());
    		}
    	}
        return utenteCompleto;
    }

    private void createServices() {
        this.userService = new UserService(this.engine);
        this.gameService = new GameService(this.engine);
        this.chatService = new ChatService(this.engine);
    }

    /**
     * The engine is obtained before the services are built, because each service receives it in
     * its constructor; in the reverse order they would receive null.
     */
    private void initServices() {
        initEngine();
        createServices();
    }

    private void initEngine() {
        // On the first call, from the constructor, engine is still null, so clearAll is skipped.
        if (this.engine != null) {
            this.engine.clearAll();
        }
        this.engine = EngineRegistry.getInstance();
    }

	private CodeResponse handleLogout(Request request) {
		if (request.getUtente() == null) return null;
		return this.userService.logout(request.getUtente());
	}

	private TurnoResponse handleTurn(Request request) {
		if (request.getUtente() == null) return null;
		return this.gameService.finishTurn(request.getUtente());
	}

	private FuocoResponse handleFireAlt(Request request) {
		if (request.getUtente() == null) return null;
		return this.gameService.moveTanks(request.getUtente(), request.getAttacco());
	}

	public boolean isLoggedUser(Utente user) {
        String sessionFiscalCode = null;
        // A null user or a user without a session passes null to touchSession, and that call's
        // result decides the answer.
        if (user != null && user.getSessione() != null) {
            sessionFiscalCode = user.getSessione().getIdSessione();
        }
        return EngineRegistry.touchSession(sessionFiscalCode);
    }

    public Response dispatch(Request request) {
        // Switching on a null String would throw, so a request without a method gets null instead
        // of a Response.
        if (request == null || request.getMethod() == null) {
            return null;
        }
        Response result = null;
        try {
            boolean userLogged = false;
            String sessionFiscalCode = null;
            // The session id comes from the first source present, in this order: the request's
            // session, then the user's session, then the chat author's session.
            if (request.getSessione() != null) {
                sessionFiscalCode = request.getSessione().getIdSessione();
            } else if (request.getUtente() != null && request.getUtente().getSessione() != null) {
                // Copies the request-level token onto the user, so that the user object passed to
                // the handlers carries it.
                request.getUtente().setToken(request.getToken());
                sessionFiscalCode = request.getUtente().getSessione().getIdSessione();
            } else if (request.getMessaggio() != null && request.getMessaggio().getUtente() != null && request.getMessaggio().getUtente().getSessione() != null) {
                request.getMessaggio().getUtente().setToken(request.getToken());
                sessionFiscalCode = request.getMessaggio().getUtente().getSessione().getIdSessione();
            }
            String method = request.getMethod();
            // The second argument is true only for GAME_PLAY_VS_PC, and only when there is no user
            // or the user is marked as resuming.
            userLogged = EngineRegistry.loadSession(sessionFiscalCode, "GAME_PLAY_VS_PC".equals(method) && (request.getUtente() == null || request.getUtente().isResume()));
            // If loadSession reports the session as loaded, a play-vs-PC request takes the
            // GAME_PLAY join path instead of registering. setMethod still echoes the original
            // method name.
            if (userLogged && "GAME_PLAY_VS_PC".equals(method)) {
                method = "GAME_PLAY";
            }
            result = new Response();
            result.setMethod(request.getMethod());
            // An unmatched method name leaves every sub-response null, so the caller sees only the
            // echoed method.
            switch (method) {
                case "GAME_GET_STATUS":
                    result.setStatoGiocoResponse(handleGameState(request));
                    break;
                case "GAME_GET_CHANGED_TERRITORIES":
                    result.setCountryResponse(handleCountry(request));
                    break;
                case "GAME_GET_CHAT_MESSAGE":
                    result.setMessaggioResponse(handleChatGet(request));
                    break;
                case "GAME_ADD_CHAT_MESSAGE":
                    result.setMessaggioResponse(handleChatAdd(request));
                    break;
                case "GAME_GET_AVAILABLE_GAMES":
                    result.setSessioneResponse(handleSession());
                    break;
                case "GAME_DISTRIBUTE_TERRITORIES":
                    result.setCodeResponse(handleCodeResult(request));
                    break;
                case "GAME_ADD_TANKS":
                    result.setWsResponse(handleGameWsAlt(request));
                    break;
                case "GAME_ADD_BONUS_TANKS":
                    result.setWsResponse(handleGameWs(request));
                    break;
                case "GAME_ATTACK":
                    result.setFuocoResponse(handleFire(request));
                    break;
                case "GAME_GET_BONUS_CARDS":
                    result.setCampoBattagliaResponse(handleBattlefield(request));
                    break;
                case "GAME_GET_DICE_STATS":
                    result.setDiceStatResponse(handleDiceStats(request));
                    break;
                case "GAME_MOVE_TANKS":
                    result.setFuocoResponse(handleFireAlt(request));
                    break;
                case "GAME_FINISH_TURN":
                    result.setTurnoResponse(handleTurn(request));
                    break;
                case "GAME_PLAY_VS_PC":
                    result.setUtenteResponse(handleUserRegister(request));
                    if (result.getUtenteResponse() != null && result.getUtenteResponse().getCode() == Codes.SUCCESS) {
                        result.getUtenteResponse().getUtente().getSessione().getIdSessione();
                    }
                    break;
                case "GAME_PLAY":
                    result.setUtenteResponse(handleUserLogin(request));
                    if (result.getUtenteResponse() != null && result.getUtenteResponse().getCode() == Codes.SUCCESS) {
                        result.getUtenteResponse().getUtente().getSessione().getIdSessione();
                    }
                    break;
                case "GAME_LOGOUT":
                    result.setCodeResponse(handleLogout(request));
                    break;
            }
        } catch (Exception e) {
            // A request that fails part-way is answered with no sub-response, as an unknown one is.
            result = new Response();
            result.setMethod(request.getMethod());
        }
        try {
            // Runs after every request, failed ones included. Its own exceptions are discarded so
            // that they never replace the result.
            this.engine.cleanupSessions();
        } catch (Exception e) {
        }
        // The caller receives a clone of the Response that was built, not the Response itself.
        return result != null ? result.clone() : null;
    }
}
