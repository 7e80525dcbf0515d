/*
 * Plays local games by sending Request objects straight to GameController and checking its
 * responses against the rules: joining a room, dealing territories, placing tanks, reinforcements,
 * dice, moves, the turn cycle with a computer, a card trade, and a game against the computer that
 * is saved, resumed and refused. Helpers read and arrange the board directly through the
 * ManagerBattaglia that the EngineRegistry singleton keeps for each session, and they change live
 * Country objects, so those changes reach the game. The registry is cleared before each test, and
 * every request after the first needs the session that the join returned.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zallalio.risik.connection.beans.Attacco;
import com.zallalio.risik.connection.beans.CampoBattaglia;
import com.zallalio.risik.connection.beans.CampoBattagliaResponse;
import com.zallalio.risik.connection.beans.Card;
import com.zallalio.risik.connection.beans.Country;
import com.zallalio.risik.connection.beans.EsitoAttacco;
import com.zallalio.risik.connection.beans.FuocoResponse;
import com.zallalio.risik.connection.beans.Messaggio;
import com.zallalio.risik.connection.beans.Request;
import com.zallalio.risik.connection.beans.Response;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.risik.connection.beans.StatoGiocoResponse;
import com.zallalio.risik.connection.beans.Turno;
import com.zallalio.risik.connection.beans.TurnoResponse;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.enums.CardType;
import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.Regions;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.risik.server.beans.CardsList;
import com.zallalio.risik.server.engine.EngineRegistry;
import com.zallalio.risik.server.engine.ManagerBattaglia;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.enums.Codes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import config.GameConfig;

/** Local play: requests sent to GameController as the client's in-process server helper sends them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zallalio.risik.CustomApplication.class)
public class GameControllerTest {

    /**
     * JUnit builds a new test instance for each test method, so each test starts with its own
     * controller.
     */
    private final GameController controller = new GameController();

    @Before
    public void setUp() {
        GameConfig.getInstance(RuntimeEnvironment.getApplication());
        // The registry is a singleton shared by every test; clearing it keeps sessions from one
        // test out of the next.
        EngineRegistry.getInstance().clearAll();
    }

    /**
     * Every player asks for rosso, so the differing colours checked later are assigned by the
     * controller; each one plays the italy map with rinforzi on and the given number of computers.
     */
    private static Utente player(String name, String sessionId, int computers) {
        Utente utente = new Utente();
        utente.setProfile(new Profile());
        utente.getProfile().setUsername(name);
        utente.getProfile().setIdAndroid(name + "-device");
        utente.setColore(TanksColor.rosso);
        utente.setSessione(new Sessione());
        utente.getSessione().setIdSessione(sessionId);
        utente.getSessione().setMappa(Maps.italy);
        utente.getSessione().setComputerNumber(computers);
        utente.getSessione().setRinforzi(true);
        return utente;
    }

    private Response send(String method, Utente utente, Consumer<Request> fill) {
        Request request = new Request(method, "token");
        request.setUtente(utente);
        if (fill != null) {
            fill.accept(request);
        }
        // The controller gets a clone, so it never holds the Request built here; the method name
        // is the failure message when no response comes back.
        Response response = (Response) controller.send(request.clone());
        assertNotNull(method, response);
        return response;
    }

    /**
     * The Utente is taken from the response because it carries what the controller filled in, such
     * as the owner and the session id.
     */
    private Utente join(String method, Utente utente) {
        Response response = send(method, utente, null);
        assertEquals(Codes.SUCCESS, response.getUtenteResponse().getCode());
        return response.getUtenteResponse().getUtente();
    }

    private StatoGiocoResponse status(Utente utente) {
        return send("GAME_GET_STATUS", utente, null).getStatoGiocoResponse();
    }

    private static ManagerBattaglia battles(Utente utente) {
        return EngineRegistry.getInstance().getEnvironment(utente.getSessione().getIdSessione()).getManagerBattaglia();
    }

    private static CampoBattaglia battle(Utente utente) {
        return battles(utente).findBattleByUtente(utente);
    }

    /**
     * The session's battle holding the region is found through a new Country(region), then the
     * matching element of its own list is returned, so callers get the live board instance and any
     * change to it changes the game.
     */
    private static Country country(Utente utente, Regions region) {
        return (Country) battles(utente).findBattleOf(new Country(region)).getCountries().stream()
                .filter(c -> ((Country) c).getRegion() == region).findFirst().get();
    }

    /** Arranges the board: the country passes to the player with the given tanks. */
    private static void give(Utente utente, Regions region, int tanks) {
        Country country = country(utente, region);
        // Removing the country from its current holder before adding it keeps it from sitting in
        // two battles at once.
        battles(utente).findBattleOf(country).getCountries().remove(country);
        country.setTanksNumber(tanks);
        country.setTanksColor(utente.getColore());
        battle(utente).getCountries().add(country);
    }

    private static Turno currentTurn(TurnoResponse turns) {
        // getTurnoCorrente is an index into the getTurni list.
        return (Turno) turns.getTurni().get(turns.getTurnoCorrente());
    }

    private Utente current(Utente... humans) {
        // Returns null when the current turn belongs to none of the given humans, such as the
        // computer.
        String id = currentTurn(status(humans[0]).getTurnoResponse()).getId();
        return Arrays.stream(humans).filter(u -> u.getId().equals(id)).findFirst().orElse(null);
    }

    private static int tanks(CampoBattaglia campo) {
        return ((List<Country>) campo.getCountries()).stream().mapToInt(Country::getTanksNumber).sum();
    }

    /** A country of the player bordering an enemy, isole left out. */
    private static Country[] front(Utente utente) {
        // Scans the player's countries in list order and returns the first own country with an
        // enemy neighbour; both elements are live instances.
        for (Country own : (List<Country>) battle(utente).getCountries()) {
            for (Regions neighbour : (List<Regions>) own.getRegion().getNeighbors()) {
                // Pairs touching isole are skipped, so the islands handed over for the placement
                // never serve as the front.
                if (own.getRegion().getRegion().equals("isole") || neighbour.getRegion().equals("isole")) {
                    continue;
                }
                // Battles are compared by identity: a neighbour held by another battle is an
                // enemy.
                if (battles(utente).findBattleOf(new Country(neighbour)) != battle(utente)) {
                    return new Country[] {own, country(utente, neighbour)};
                }
            }
        }
        throw new AssertionError("no front");
    }

    private static Country reload(Country country, int tanks) {
        // The board instance keeps its count; the clone carries the number of tanks to place in
        // its reload value.
        Country reload = country.clone();
        reload.setReload(tanks);
        return reload;
    }

    private static Attacco attacco(Country from, Country to, int tanks) {
        // Both countries are cloned, so the request never holds the board instances.
        Attacco attacco = new Attacco();
        attacco.setAttack(from.clone());
        attacco.setDefense(to.clone());
        attacco.setTanksNumberToUse(tanks);
        return attacco;
    }

    private TurnoResponse finish(Utente utente) {
        TurnoResponse turns = send("GAME_FINISH_TURN", utente, null).getTurnoResponse();
        assertEquals(Codes.SUCCESS, turns.getCode());
        return turns;
    }

    private boolean said(Utente utente, String message) {
        // Looks through every message in the status for a global body entry carrying the given
        // text.
        for (Messaggio m : (List<Messaggio>) status(utente).getMessaggioResponse().getMessaggi()) {
            for (CodeResponse r : (List<CodeResponse>) m.getCorpoMessaggioGlobal()) {
                if (message.equals(r.getMessage())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void localGameOfTwoHumansAndOneComputer() {
        Utente anna = join("GAME_PLAY", player("anna", "ROOM", 1));
        // Both humans join the same room with one computer; the first to join, anna, becomes the
        // owner.
        Utente bruno = join("GAME_PLAY", player("bruno", "ROOM", 1));
        assertEquals("anna", anna.getSessione().getProprietario());
        assertTrue(anna.getColore() != bruno.getColore());
        // Three players in the game: the two humans and the computer.
        assertEquals(3, status(bruno).getStatoUtentiResponse().getUtentiInGioco().size());

        // The owner starts: countries and objectives are dealt, the computer places its tanks.
        assertEquals(Codes.SUCCESS, send("GAME_DISTRIBUTE_TERRITORIES", anna, r -> r.setSessione(anna.getSessione())).getCodeResponse().getCode());
        // After dealing, every level-2 child of italy appears once in the modified territories.
        List<Country> board = (List<Country>) status(anna).getStatoUtentiResponse().getTerritoriModificati();
        assertEquals(Regions.italy.getChildrenAtLevel(2).size(), board.size());
        assertEquals(board.size(), board.stream().map(Country::getRegion).distinct().count());
        List<CampoBattaglia> campi = battles(anna).getBattleList();
        assertEquals(3, campi.size());
        for (CampoBattaglia campo : campi) {
            assertFalse(campo.getCountries().isEmpty());
            for (CampoBattaglia other : campi) {
                assertTrue(campo == other || campo.getObiettivo() != other.getObiettivo());
            }
        }
        CampoBattaglia pc = campi.stream().filter(c -> c.getUtente().isComputer()).findFirst().get();
        // 21 tanks, which the computer's battle must already total right after dealing, and which
        // each human must reach by placing.
        int baseTanks = (10 - 3) * 3;
        assertTrue(pc.isGiocoIniziato());
        assertEquals(baseTanks, tanks(pc));

        // Initial placement, the first player holding the isole (sardegna and sicilia).
        Utente first = current(anna, bruno);
        Utente second = first == anna ? bruno : anna;
        for (Regions isola : (List<Regions>) Regions.italy_isole.getChildren()) {
            // Giving the first player every child of italy_isole with one tank each makes that
            // player hold the whole continent, which the reinforcement check relies on.
            give(first, isola, 1);
        }
        for (Utente utente : Arrays.asList(first, second)) {
            assertEquals(utente, current(anna, bruno));
            Country[] front = front(utente);
            // The missing tanks up to 21 all go onto one front country in a single reload: a
            // player whose dealt countries total 14 places 7.
            int bonus = baseTanks - tanks(battle(utente));
            Response placed = send("GAME_ADD_TANKS", utente, r -> r.setCountryList(new ArrayList<>(Arrays.asList(reload(front[0], bonus)))));
            assertEquals("MESSAGE_CARRARMATI_POSIZIONATI", placed.getWsResponse().getMessage());
            assertEquals(baseTanks, tanks(battle(utente)));
            if (utente == second) {
                for (Regions isola : (List<Regions>) Regions.italy_isole.getChildren()) {
                    // Once both players have placed, the first player's islands get 40 tanks each,
                    // so the move below has tanks to spare.
                    country(first, isola).setTanksNumber(40);
                }
            }
            finish(utente);
        }

        // The next player's reinforcements: a third of the countries plus the continents held.
        assertEquals(first, current(anna, bruno));
        CampoBattaglia mine = battle(first);
        // Integer division of the country count by 3, plus the bonus of every continent of italy
        // whose children the player holds: 10 countries give 3, plus the isole bonus.
        int reinforcements = mine.getCountries().size() / 3 + ((List<Regions>) ManagerBattaglia.getSubRegions(Regions.italy)).stream()
                .filter(continent -> ((List<Regions>) continent.getChildren()).stream().allMatch(r -> mine.getCountries().contains(new Country(r))))
                .mapToInt(ManagerBattaglia::getContinentBonus).sum();
        assertEquals(reinforcements, mine.getCarrarmatiBonus());
        assertTrue(reinforcements >= mine.getCountries().size() / 3 + ManagerBattaglia.getContinentBonus(Regions.italy_isole));
        assertTrue(said(first, "MESSAGE_CARRARMATI_BONUS_CONTINENTI"));

        Country[] front = front(first);
        // The whole reinforcement goes onto one country, which must bring the bonus down to zero.
        Response placed = send("GAME_ADD_BONUS_TANKS", first, r -> r.setCountryList(new ArrayList<>(Arrays.asList(reload(front[0], reinforcements)))));
        assertEquals("MESSAGE_CARRARMATI_BONUS_FINITI", placed.getWsResponse().getMessage());
        assertEquals(0, mine.getCarrarmatiBonus());

        // An attack with three dice: losses follow the dice compared, ties to the defender.
        int from = front[0].getTanksNumber();
        int to = front[1].getTanksNumber();
        FuocoResponse fire = send("GAME_ATTACK", first, r -> r.setAttacco(attacco(front[0], front[1], 3))).getFuocoResponse();
        assertEquals(Codes.SUCCESS, fire.getCode());
        EsitoAttacco esito = fire.getEsitoAttacco();
        List<Integer> attack = esito.getAttackDice();
        List<Integer> defense = esito.getDefenseDice();
        assertEquals(3, attack.size());
        // The defender rolls one die per tank, at most three.
        assertEquals(Math.min(to, 3), defense.size());
        int attackerLost = 0;
        // Dice are compared pair by pair for as many pairs as the defender rolled, a tie counting
        // against the attacker: attack 6,4,2 against defence 5,4 costs each side one tank.
        for (int i = 0; i < defense.size(); i++) {
            attackerLost += attack.get(i) > defense.get(i) ? 0 : 1;
        }
        assertEquals(attackerLost, esito.getAttackLoses());
        assertEquals(defense.size() - attackerLost, esito.getDefenseLoses());
        // When the defender keeps tanks, both sides only lose tanks; otherwise the country changes
        // hands, the target ends with 3 tanks and the source with 3 fewer.
        if (to > esito.getDefenseLoses()) {
            assertEquals("MESSAGE_ATTACCO_RIUSCITO", fire.getMessage());
            assertEquals(from - attackerLost, country(first, front[0].getRegion()).getTanksNumber());
            assertEquals(to - esito.getDefenseLoses(), country(first, front[1].getRegion()).getTanksNumber());
        } else {
            assertEquals("MESSAGE_TERRITORIO_CONQUISTATO", fire.getMessage());
            assertEquals(from - 3, country(first, front[0].getRegion()).getTanksNumber());
            assertEquals(3, country(first, front[1].getRegion()).getTanksNumber());
            assertTrue(mine.getCountries().contains(front[1]));
        }

        // A move between neighbours: the source keeps the rest.
        Country sicilia = country(first, Regions.italy_isole_sicilia);
        Country sardegna = country(first, Regions.italy_isole_sardegna);
        // Both islands hold 40, so moving 5 leaves 35 and 45, read straight from the live
        // instances.
        FuocoResponse move = send("GAME_MOVE_TANKS", first, r -> r.setAttacco(attacco(sicilia, sardegna, 5))).getFuocoResponse();
        assertEquals("MESSAGE_SPOSTAMENTO_RIUSCITO", move.getMessage());
        assertEquals(35, sicilia.getTanksNumber());
        assertEquals(45, sardegna.getTanksNumber());

        // The computer's full turn comes before the first player's next one: the computer,
        // strong everywhere, places what it gets, conquers and draws a card.
        for (Country country : (List<Country>) pc.getCountries()) {
            // With 30 tanks on each of its countries the computer can attack from anywhere.
            country.setTanksNumber(30);
        }
        TurnoResponse turns = finish(first);
        // Turns are finished only for humans until the first player's comes back; current returns
        // null for the computer, so its turn has to run inside a finish request.
        while (!currentTurn(turns).getId().equals(first.getId())) {
            turns = finish(current(anna, bruno));
        }
        Turno pcTurn = ((List<Turno>) status(first).getTurnoResponse().getTurni()).stream().filter(Turno::isRealComputer).findFirst().get();
        assertTrue(pcTurn.getCount() >= 1);
        assertEquals(0, pc.getCarrarmatiBonus());
        assertFalse(pc.getCards().isEmpty());

        // A trade of three different cards: 8 on this map, plus 1 for each card of a country held.
        List<Card> hand = new ArrayList<>();
        for (CardType type : Arrays.asList(CardType.cannone, CardType.fante, CardType.cavallo)) {
            // One card of each type, the first of that type in a fresh CardsList for italy.
            hand.add(new CardsList(Regions.italy).stream().filter(c -> c.getCardType() == type).findFirst().get());
        }
        mine.getCards().addAll(hand);
        int cards = mine.getCards().size();
        // Expected bonus: what is left, plus 8, plus 1 for each traded card whose country the
        // player holds; with nothing left and two such cards, 10.
        int bonus = mine.getCarrarmatiBonus() + 8 + (int) hand.stream().filter(c -> mine.getCountries().contains(c.getCountry())).count();
        CampoBattagliaResponse traded = send("GAME_GET_BONUS_CARDS", first, r -> r.setCardList(new ArrayList<>(hand))).getCampoBattagliaResponse();
        assertEquals("MESSAGE_CARRARMATI_BONUS_CARTE", traded.getMessage());
        assertEquals(bonus, traded.getCarrarmatiBonus());
        assertEquals(bonus, mine.getCarrarmatiBonus());
        // The three traded cards leave the hand.
        assertEquals(cards - 3, mine.getCards().size());
    }

    @Test
    public void gameAgainstTheComputerSavedAndRefused() {
        // No session id and no computers are asked for; the controller creates a session whose id
        // starts with PC- and three battles.
        Utente carla = join("GAME_PLAY_VS_PC", player("carla", null, 0));
        assertTrue(carla.getSessione().getIdSessione().startsWith("PC-"));
        assertEquals(3, battles(carla).getBattleList().size());
        assertEquals(carla, current(carla));

        // Leaving saves the game, which a resume brings back.
        assertTrue(controller.isLoggedUser(carla));
        // Clearing the registry drops the session from memory, so the matching colour, id and
        // country count after the resume come from the saved game.
        EngineRegistry.getInstance().clearAll();
        carla.setResume(true);
        Utente resumed = join("GAME_PLAY_VS_PC", carla);
        assertEquals(carla.getColore(), resumed.getColore());
        assertEquals(carla.getSessione().getIdSessione(), resumed.getSessione().getIdSessione());
        assertEquals(battle(carla).getCountries().size(), status(carla).getStatoUtentiResponse().getCampoBattaglia().getCountries().size());

        // An attack from a country of one tank, a move onto an enemy's country.
        Country[] front = front(carla);
        FuocoResponse fire = send("GAME_ATTACK", carla, r -> r.setAttacco(attacco(front[0], front[1], 1))).getFuocoResponse();
        assertEquals(Codes.WARNING, fire.getCode());
        assertEquals("MESSAGE_ATTACCO_NON_RIUSCITO", fire.getMessage());
        // The refused attack leaves the single tank where it was.
        assertEquals(1, front[0].getTanksNumber());
        // With 5 tanks on the live country, the move is refused for its target alone, and the
        // count stays as it was.
        front[0].setTanksNumber(5);
        FuocoResponse move = send("GAME_MOVE_TANKS", carla, r -> r.setAttacco(attacco(front[0], front[1], 2))).getFuocoResponse();
        assertEquals("MESSAGE_SPOSTAMENTO_NON_RIUSCITO", move.getMessage());
        assertEquals(5, front[0].getTanksNumber());

        // A session that does not exist.
        Utente lost = player("dario", "NOWHERE", 0);
        FuocoResponse lostFire = send("GAME_ATTACK", lost, r -> r.setAttacco(attacco(front[0], front[1], 1))).getFuocoResponse();
        assertEquals("MESSAGE_SESSIONE_INESISTENTE", lostFire.getMessage());
        StatoGiocoResponse lostStatus = status(lost);
        assertEquals(Codes.WARNING, lostStatus.getCode());
        assertEquals("MESSAGE_SESSIONE_INESISTENTE", lostStatus.getMessage());
    }
}
