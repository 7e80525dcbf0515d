package services;

import com.zallalio.risik.connection.beans.Attacco;
import com.zallalio.risik.connection.beans.CampoBattagliaResponse;
import com.zallalio.risik.connection.beans.CountryResponse;
import com.zallalio.risik.connection.beans.DiceStatResponse;
import com.zallalio.risik.connection.beans.FuocoResponse;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.StatoUtentiResponse;
import com.zallalio.risik.connection.beans.TurnoResponse;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.WsResponse;
import com.zallalio.risik.server.engine.EngineEnvironment;
import com.zallalio.risik.server.engine.EngineRegistry;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.enums.Codes;

import java.util.List;

/**
 * The game's moves, handed to the managers of the session named by the user's (or the given)
 * Sessione; a session the EngineRegistry does not hold answers MESSAGE_SESSIONE_INESISTENTE.
 */
public class GameService {
    private final EngineRegistry engine;

    public GameService(EngineRegistry engine) {
        this.engine = engine;
    }

    static <T extends CodeResponse> T missingSession(T response) {
        response.setCode(Codes.WARNING);
        response.setMessage("MESSAGE_SESSIONE_INESISTENTE");
        return response;
    }

    /** Initial tanks, placed before the game starts. */
    public WsResponse addTanks(Utente utente, List countries) {
        EngineEnvironment environment = engine.findEnvironment(utente.getSessione());
        return environment == null ? missingSession(new WsResponse()) : environment.getManagerBattaglia().placeInitialTanks(utente, countries);
    }

    /** Reinforcements and card bonus tanks. */
    public WsResponse addBonusTanks(Utente utente, List countries) {
        EngineEnvironment environment = engine.findEnvironment(utente.getSessione());
        return environment == null ? missingSession(new WsResponse()) : environment.getManagerBattaglia().placeTanks(utente, countries);
    }

    public FuocoResponse attack(Utente utente, Attacco attacco) {
        EngineEnvironment environment = engine.findEnvironment(utente.getSessione());
        return environment == null ? missingSession(new FuocoResponse()) : environment.getManagerBattaglia().attack(utente, attacco);
    }

    public FuocoResponse moveTanks(Utente utente, Attacco attacco) {
        EngineEnvironment environment = engine.findEnvironment(utente.getSessione());
        return environment == null ? missingSession(new FuocoResponse()) : environment.getManagerBattaglia().moveTanks(utente, attacco);
    }

    /** Trades a set of cards for bonus tanks. */
    public CampoBattagliaResponse getBonusCards(Utente utente, List cards) {
        EngineEnvironment environment = engine.findEnvironment(utente.getSessione());
        return environment == null ? missingSession(new CampoBattagliaResponse()) : environment.getManagerBattaglia().exchangeCards(utente, cards);
    }

    public TurnoResponse finishTurn(Utente utente) {
        EngineEnvironment environment = engine.findEnvironment(utente.getSessione());
        return environment == null ? missingSession(new TurnoResponse()) : environment.getManagerBattaglia().endTurn(utente);
    }

    /**
     * Starts a session still open to players: it closes, objectives and countries are dealt (the
     * computers place their initial tanks) and the players are seated in turn. A session already
     * started is left as it is, so that a seated player rejoining it (GameController's
     * handleUserRegister) finds the game where they left it.
     */
    public CodeResponse distributeTerritories(Sessione sessione) {
        CodeResponse r = new CodeResponse();
        EngineEnvironment environment = engine.findEnvironment(sessione);
        if (environment == null) {
            return missingSession(r);
        }
        if (environment.getSessione().isDisponibile()) {
            environment.getSessione().setDisponibile(false);
            environment.getManagerBattaglia().initializeBattles(environment.getSessione().isTorneo());
            environment.getTurnManager().initTurns();
        }
        r.setCode(Codes.SUCCESS);
        return r;
    }

    public DiceStatResponse getDiceStats(Sessione sessione) {
        EngineEnvironment environment = engine.findEnvironment(sessione);
        if (environment == null) {
            return missingSession(new DiceStatResponse());
        }
        DiceStatResponse r = new DiceStatResponse();
        r.setCode(Codes.SUCCESS);
        r.setDiceStats(environment.getManagerBattaglia().getDiceStats());
        return r;
    }

    /** Every country on the board, as the client redraws it. */
    public CountryResponse getChangedTerritories(Utente utente) {
        EngineEnvironment environment = engine.findEnvironment(utente.getSessione());
        if (environment == null) {
            return missingSession(new CountryResponse());
        }
        CountryResponse r = new CountryResponse();
        r.setCode(Codes.SUCCESS);
        r.setCountries(environment.getManagerBattaglia().getAllCountries());
        return r;
    }

    /**
     * The turns: polling moves the turn past players who cannot act and plays the computers'
     * turns.
     */
    public TurnoResponse getSessionStatus(Sessione sessione) {
        EngineEnvironment environment = engine.findEnvironment(sessione);
        return environment == null ? missingSession(new TurnoResponse()) : environment.getTurnManager().nextTurn();
    }

    /** The session, its players, the board and the user's own battle. */
    public StatoUtentiResponse getUserStatus(Utente utente) {
        EngineEnvironment environment = engine.findEnvironment(utente.getSessione());
        if (environment == null) {
            return missingSession(new StatoUtentiResponse());
        }
        StatoUtentiResponse r = new StatoUtentiResponse();
        r.setCode(Codes.SUCCESS);
        r.setSessione(environment.getSessione());
        r.setUtentiInGioco(environment.getManagerUtenti().getUsers());
        r.setTerritoriModificati(environment.getManagerBattaglia().getAllCountries());
        r.setCampoBattaglia(environment.getManagerBattaglia().findBattleByUtente(utente));
        return r;
    }
}
