package services;

import com.zallalio.risik.connection.beans.Messaggio;
import com.zallalio.risik.connection.beans.MessaggioResponse;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.server.engine.EngineEnvironment;
import com.zallalio.risik.server.engine.EngineRegistry;
import com.zallalio.utils.connection.beans.enums.Codes;

/**
 * The chat and game messages of the session named by the user's Sessione.
 */
public class ChatService {
    private final EngineRegistry engine;

    public ChatService(EngineRegistry engine) {
        this.engine = engine;
    }

    public MessaggioResponse addMessage(Messaggio messaggio) {
        EngineEnvironment environment = engine.findEnvironment(messaggio.getUtente().getSessione());
        return environment == null ? GameService.missingSession(new MessaggioResponse()) : environment.getMessageManager().addChatMessage(messaggio);
    }

    /**
     * The chat messages (chat set) or the game messages the user has not read yet, as marked by
     * the cursors in the user's profile extras.
     */
    public MessaggioResponse getMessages(Utente utente, boolean chat) {
        EngineEnvironment environment = engine.findEnvironment(utente.getSessione());
        if (environment == null) {
            return GameService.missingSession(new MessaggioResponse());
        }
        MessaggioResponse r = new MessaggioResponse();
        r.setCode(Codes.SUCCESS);
        r.setMessaggi(chat ? environment.getMessageManager().getChatMessages(utente) : environment.getMessageManager().getGameMessages(utente));
        return r;
    }
}
