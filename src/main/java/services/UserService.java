package services;

import com.zallalio.risik.connection.beans.CampoBattaglia;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.UtenteResponse;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.risik.server.engine.EngineEnvironment;
import com.zallalio.risik.server.engine.EngineRegistry;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.enums.Codes;

import app.core.StringUtils;

/**
 * Players entering and leaving the sessions held by the EngineRegistry.
 */
public class UserService {
    private final EngineRegistry engine;

    public UserService(EngineRegistry engine) {
        this.engine = engine;
    }

    /**
     * Seats the user in the session named by their Sessione, in the requested colour when it is
     * free (else the first free one) and with a battle of their own; the first player owns the
     * session, and with them, or with computer set, the session's computer players join too. A
     * player already seated gets the stored copy back (a resume); a session that has started or
     * has no colour left answers MESSAGE_SESSIONE_NON_DISPONIBILE with the user as sent.
     */
    public UtenteResponse joinGame(Utente utente, String token, boolean computer) {
        UtenteResponse r = new UtenteResponse();
        EngineEnvironment environment = engine.findEnvironment(utente.getSessione());
        if (environment == null) {
            return GameService.missingSession(r);
        }
        Utente seated = environment.getManagerUtenti().findUser(utente);
        if (seated == null) {
            TanksColor colore = environment.getManagerUtenti().findFreeColor(utente.getColore());
            if (!environment.getSessione().isDisponibile() || colore == null) {
                r.setCode(Codes.WARNING);
                r.setMessage("MESSAGE_SESSIONE_NON_DISPONIBILE");
                r.setUtente(utente);
                return r;
            }
            utente.setToken(token);
            seat(environment, utente, colore);
            boolean first = environment.getSessione().getProprietario() == null;
            if (first) {
                // Named as EngineRegistry.removeUserFromSession matches the owner.
                environment.getSessione().setProprietario(StringUtils.isEmpty(utente.getProfile().getUsername()) ? utente.getId() : utente.getProfile().getUsername());
            }
            for (int i = 1; (computer || first) && i <= environment.getSessione().getComputerNumber(); i++) {
                Utente pc = new Utente();
                pc.setComputer(true);
                pc.setProfile(new Profile());
                pc.getProfile().setUsername("PC-" + i);
                pc.getProfile().setIdAndroid("PC-" + i);
                colore = environment.getManagerUtenti().findFreeColor(null);
                if (colore != null && environment.getManagerUtenti().findUser(pc) == null) {
                    seat(environment, pc, colore);
                }
            }
            seated = utente;
        }
        r.setCode(Codes.SUCCESS);
        r.setUtente(seated);
        return r;
    }

    private void seat(EngineEnvironment environment, Utente utente, TanksColor colore) {
        utente.setColore(colore);
        utente.setSessione(environment.getSessione());
        utente.setDataIngresso(System.currentTimeMillis());
        environment.getManagerUtenti().addUser(utente);
        CampoBattaglia campo = new CampoBattaglia();
        campo.setUtente(utente);
        environment.getManagerBattaglia().addBattle(campo);
    }

    /**
     * The player's battle goes to the computer once the game has started (or their countries are
     * dealt); before that the player leaves the session. An owner leaving hands the session on or
     * removes it.
     */
    public CodeResponse logout(Utente utente) {
        CodeResponse r = new CodeResponse();
        EngineEnvironment environment = engine.findEnvironment(utente.getSessione());
        if (environment == null) {
            return GameService.missingSession(r);
        }
        if (environment.getManagerBattaglia().removePlayer(utente)) {
            environment.getManagerUtenti().removeUser(utente);
        }
        engine.removeUserFromSession(utente);
        r.setCode(Codes.SUCCESS);
        return r;
    }
}
