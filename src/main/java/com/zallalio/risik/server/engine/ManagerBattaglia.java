/*
 * Applies every battle move of a turn-based territory game on the server. It holds one battle
 * record per player, the shared card deck and per-colour dice statistics. Setup runs through
 * initializeBattles, which deals objectives and countries and then tops up the computer players'
 * initial tanks. Each turn then flows through startTurn for reinforcements, exchangeCards,
 * placeTanks, attack and moveTanks, and ends with endTurn, which draws a card and asks the
 * engine's turn manager to advance. Attacks draw a loss count from a precomputed weighted table,
 * then roll dice until the dice agree with it. Computer players and players who leave mid-game are
 * driven by playComputerTurn, which chains the same public moves while the isPlayingPC flag stops
 * them from marking the player as active.
 */
package com.zallalio.risik.server.engine;

import com.zallalio.risik.connection.beans.Attacco;
import com.zallalio.risik.connection.beans.CampoBattaglia;
import com.zallalio.risik.connection.beans.CampoBattagliaResponse;
import com.zallalio.risik.connection.beans.Card;
import com.zallalio.risik.connection.beans.Country;
import com.zallalio.risik.connection.beans.DiceStat;
import com.zallalio.risik.connection.beans.EsitoAttacco;
import com.zallalio.risik.connection.beans.FuocoResponse;
import com.zallalio.risik.connection.beans.InfoTyped;
import com.zallalio.risik.connection.beans.Messaggio;
import com.zallalio.risik.connection.beans.TurnoResponse;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.Vincitore;
import com.zallalio.risik.connection.beans.WsResponse;
import com.zallalio.risik.connection.beans.enums.Objectives;
import com.zallalio.risik.connection.beans.enums.Regions;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.risik.server.beans.CardsList;
import com.zallalio.risik.server.beans.ObjectivesList;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.enums.Codes;

import difficulty.Difficulty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import config.GameConfig;
import app.core.SecureRandomProvider;
import util.RandomUtils;

/**
 * Relies on ManagerGeneric for getEngine, which gives the session, turn manager and message
 * manager used by nearly every public move, and for newInstanceWithEngine, which clone uses to
 * build the copy.
 */
public class ManagerBattaglia extends ManagerGeneric
{
    private static final long                                             serialVersionUID                     = 1L;
    
    /**
     * Lista dei campi di battaglia, uno per giocatore.
     */
    private List<CampoBattaglia>                                          campiBattagliaList;
    
    /**
     * Lista delle carte di gioco.
     */
    private List<Card>                                                    cardsList;
    
    /**
     * Holds one entry per player, created by addBattle with that player's colour. recordDiceStat
     * finds the entry by colour and counts, for each die pairing, how often each attacker loss
     * count was drawn; getDiceStats hands out a copy of the list.
     */
    private List<DiceStat>                                                diceStats;
    
    /**
     * Modalità di gioco (mappa utilizzata).
     */
    private Regions                                                       map;
    
    /**
     * Moltiplicatore usato per calcolare il numero di carrarmati iniziali di ciascun giocatore.
     */
    private int                                                           defaultMultiplierForMaxTankNumber;
    
    /**
     * Caps the tanks one player may hold, pending bonus included, when the session limits tanks.
     * initializeBattles sets it to the number of countries times 2.75, rounded; capTanksByTotal
     * and the limit warning in exchangeCards read it.
     */
    private int                                                           maxTotalTanksNumber;
    
    /**
     * Latches to true in checkGameStarted once every player still in the game has placed the
     * initial tanks. removePlayer reads it to decide whether a leaving player's battle is kept,
     * and clone copies it.
     */
    private boolean                                                       isGiocoIniziato                      = false;
    
    /**
     * True only while playComputerTurn runs. placeTanks, attack, moveTanks and exchangeCards skip
     * marking the player active while it is set, and playComputerTurn refuses to start a second
     * run. The finally block in playComputerTurn resets it even when a phase throws.
     */
    private boolean                                                       isPlayingPC                          = false;
    
    /**
     * Tabella dei risultati del lancio dei dadi, indicizzata per livello di fortuna, dadi di attacco - 1, dadi di
     * difesa - 1 e numero casuale [0..9999]. Il valore è il numero di carrarmati persi dall'attaccante.
     */
    private static final int[][][][]                                      outcomeTable;
    /**
     * Fills every [level][attack dice][defence dice] row through fill. Within one die pairing the
     * weight of outcome 0 grows from level 0 to level 3, and level 4 gives the whole range to
     * outcome 0, so a higher level means fewer attacker losses. resolveBattle chooses the level
     * from the difficulty or the player's luck balance.
     */
    static
    {
        // Each weight list below sums to 10000, so every one of the 10000 slots of a row is
        // written; any slot left unwritten would keep Java's default 0, which reads as outcome 0.
        outcomeTable = new int[5][3][3][10000];
        fill(0, 3, 3, new int[]
                { 1376, 2147, 2647, 3830 });
        fill(1, 3, 3, new int[]
                { 3100, 3000, 2200, 1700 });
        fill(2, 3, 3, new int[]
                { 4900, 2550, 1550, 1000 });
        fill(3, 3, 3, new int[]
                { 6700, 2100, 900, 300 });
        // A single weight of 10000 maps every slot to outcome 0, so at level 4 the attacker never
        // loses a tank, whatever the die pairing.
        fill(4, 3, 3, new int[]
                { 10000 });
        fill(0, 3, 2, new int[]
                { 3717, 3358, 2925 });
        fill(1, 3, 2, new int[]
                { 5800, 2900, 1300 });
        fill(2, 3, 2, new int[]
                { 7100, 2100, 800 });
        fill(3, 3, 2, new int[]
                { 8400, 1300, 300 });
        fill(4, 3, 2, new int[]
                { 10000 });
        fill(0, 3, 1, new int[]
                { 6597, 3403 });
        fill(1, 3, 1, new int[]
                { 7900, 2100 });
        fill(2, 3, 1, new int[]
                { 8600, 1400 });
        fill(3, 3, 1, new int[]
                { 9300, 700 });
        fill(4, 3, 1, new int[]
                { 10000 });
        fill(0, 2, 2, new int[]
                { 2276, 3241, 4483 });
        fill(1, 2, 2, new int[]
                { 4000, 3500, 2500 });
        fill(2, 2, 2, new int[]
                { 5450, 2900, 1650 });
        fill(3, 2, 2, new int[]
                { 6900, 2300, 800 });
        fill(4, 2, 2, new int[]
                { 10000 });
        fill(0, 2, 1, new int[]
                { 5787, 4213 });
        fill(1, 2, 1, new int[]
                { 7400, 2600 });
        fill(2, 2, 1, new int[]
                { 8100, 1900 });
        fill(3, 2, 1, new int[]
                { 8800, 1200 });
        fill(4, 2, 1, new int[]
                { 10000 });
        // Worked trace: one die against one at level 0 puts outcome 0 in slots 0 to 4166 and
        // outcome 1 in slots 4167 to 9999.
        fill(0, 1, 1, new int[]
                { 4167, 5833 });
        fill(1, 1, 1, new int[]
                { 5800, 4200 });
        fill(2, 1, 1, new int[]
                { 6700, 3300 });
        fill(3, 1, 1, new int[]
                { 7600, 2400 });
        fill(4, 1, 1, new int[]
                { 10000 });
        fill(0, 1, 2, new int[]
                { 2546, 7454 });
        fill(1, 1, 2, new int[]
                { 4200, 5800 });
        fill(2, 1, 2, new int[]
                { 5250, 4750 });
        fill(3, 1, 2, new int[]
                { 6300, 3700 });
        fill(4, 1, 2, new int[]
                { 10000 });
        fill(0, 1, 3, new int[]
                { 1736, 8264 });
        fill(1, 1, 3, new int[]
                { 3200, 6800 });
        fill(2, 1, 3, new int[]
                { 4350, 5650 });
        fill(3, 1, 3, new int[]
                { 5500, 4500 });
        fill(4, 1, 3, new int[]
                { 10000 });
        fill(0, 2, 3, new int[]
                { 1259, 2548, 6193 });
        fill(1, 2, 3, new int[]
                { 2800, 3300, 3900 });
        fill(2, 2, 3, new int[]
                { 4150, 3100, 2750 });
        fill(3, 2, 3, new int[]
                { 5500, 2900, 1600 });
        fill(4, 2, 3, new int[]
                { 10000 });
    }
    
    /**
     * Leaves map null, the card deck empty and defaultMultiplierForMaxTankNumber at 0, so
     * getBaseTanks yields 0 and map-based methods have no map; the map constructor at the end of
     * the class sets these instead.
     */
    public ManagerBattaglia()
    {
        // The lists are wrapped as synchronized lists, which guard single calls only; iterating
        // still needs a lock on the list itself, which is why other methods wrap their loops in
        // synchronized blocks on these objects.
        campiBattagliaList = Collections.synchronizedList(new ArrayList());
        cardsList = Collections.synchronizedList(new ArrayList());
        diceStats = Collections.synchronizedList(new ArrayList());
    }
    
    /**
     * Compute the maximum number of tanks which could be played by a player on the given map.
     * @param map
     * @return
     */
    public static int computeInitialTanks(final Regions map)
    {
        // Counts the map's level-2 regions, the same regions initializeBattles turns into
        // countries, and scales by 2.75 with rounding: 20 countries give 55. initializeBattles
        // applies the same formula to maxTotalTanksNumber.
        return Math.round(map.getChildrenAtLevel(2).size() * 2.75f);
    }
    
    /**
     * Returns the player's countries bordering an enemy or the ones surrounded by own countries only.
     * @param campoBattaglia
     * @param sorted true for the bordering countries, false for the enclosed ones
     * @return the sorted countries.
     */
    private List getFrontierCountries(final CampoBattaglia campoBattaglia, boolean sorted)
    {
        // Delegates with reversed false: bordering countries come back in natural order, enclosed
        // ones in reverse natural order.
        return partitionFrontierCountries(campoBattaglia, sorted, false);
    }
    
    /**
     * Returns the player's countries bordering an enemy or the ones surrounded by own countries only.
     * @param campoBattaglia
     * @param sorted true for the bordering countries, false for the enclosed ones
     * @param reversed reverses the ordering of the bordering countries; the enclosed ones are reversed when false
     * @return the sorted countries.
     */
    private List partitionFrontierCountries(final CampoBattaglia campoBattaglia, boolean sorted, boolean reversed)
    {
        final List frontier = new ArrayList();
        final List enclosed = new ArrayList();
        
        // A country counts as bordering when at least one neighbouring region is owned by a battle
        // other than this one; neighbours owned by nobody, for which findBattleOf returns null, do
        // not count.
        for (final Country country1 : (List<Country>) campoBattaglia.getCountries())
        {
            boolean borderFound = false;
            // One scratch Country is reused as the lookup key for every neighbour; only its region
            // changes before each findBattleOf call.
            final Country country2 = new Country();
            for (final Regions zone2 : (List<Regions>) country1.getRegion().getNeighbors())
            {
                country2.setRegion(zone2);
                final CampoBattaglia campoBattaglia2 = findBattleOf(country2);
                if (campoBattaglia2 != null && campoBattaglia != campoBattaglia2)
                {
                    borderFound = true;
                    // A single foreign neighbour settles the question, so the scan of neighbours
                    // stops here.
                    break;
                }
            }
            
            if (borderFound)
            {
                frontier.add(country1);
            }
            else
            {
                enclosed.add(country1);
            }
        }
        
        // With sorted true only the bordering list is returned, with sorted false only the
        // enclosed list. reversed flips the bordering list when true, so playComputerTurn's calls
        // with true get bordering countries in reverse natural order.
        if (sorted)
        {
            Collections.sort(frontier);
            if (reversed)
            {
                Collections.reverse(frontier);
            }
            return frontier;
        }
        
        // The enclosed list is flipped when reversed is false, the opposite of the bordering case,
        // so getFrontierCountries(battle, false) yields enclosed countries in reverse natural
        // order.
        Collections.sort(enclosed);
        if (!reversed)
        {
            Collections.reverse(enclosed);
        }
        return enclosed;
    }
    
    /**
     * Compute the enemy countries that are the only ones missing to complete a region.
     * @param campoBattaglia
     * @return the sorted list of countries.
     */
    private List getFreeNeighbourCountries(final CampoBattaglia campoBattaglia)
    {
        final List list = new ArrayList();

        // Walks each continent of the map and collects its countries this battle does not own; a
        // second such country means the continent is more than one conquest from completion, so
        // the inner scan stops.
        for (final Regions regions : (List<Regions>) map.getChildren())
        {
            List neighbours = new ArrayList();
            for (final Regions regions2 : (List<Regions>) regions.getChildren())
            {
                final Country country = new Country(regions2);

                if (!campoBattaglia.getCountries().contains(country))
                {
                    neighbours.add(country);
                    if (neighbours.size() > 1)
                    {
                        break;
                    }
                }
            }

            // Exactly one missing country: its owner battle is looked up and the owner's stored
            // Country, with its real tank count, is added instead of the bare lookup key. A
            // continent already fully owned, or missing two or more, adds nothing.
            if (neighbours.size() == 1)
            {
                final Country country = (Country) neighbours.get(0);
                final CampoBattaglia campoBattaglia3 = findBattleOf(country);
                list.add((Country) campoBattaglia3.getCountries().get(campoBattaglia3.getCountries().indexOf(country)));
            }
        }

        Collections.sort(list);
        return list;
    }

    /**
     * Compute the player's countries that are alone in a region otherwise held by a single other battle.
     * @param campoBattaglia
     * @return the sorted list of countries.
     */
    private List getContestedRegionCountries(final CampoBattaglia campoBattaglia)
    {
        final List list = new ArrayList();

        for (final Regions regions : (List<Regions>) map.getChildren())
        {
            List neighbours = new ArrayList();
            List battles = new ArrayList();
            // For each continent, counts owned countries and the distinct other battles holding
            // the rest; either count reaching two ends the scan, since the continent can then no
            // longer qualify.
            for (final Regions regions2 : (List<Regions>) regions.getChildren())
            {
                final Country country = new Country(regions2);

                if (campoBattaglia.getCountries().contains(country))
                {
                    neighbours.add(country);
                    if (neighbours.size() > 1)
                    {
                        break;
                    }
                }
                else
                {
                    // Countries owned by nobody are left out of the rival count.
                    final CampoBattaglia campoBattaglia2 = findBattleOf(country);
                    if (campoBattaglia2 != null && !battles.contains(campoBattaglia2))
                    {
                        battles.add(campoBattaglia2);
                    }
                    if (battles.size() > 1)
                    {
                        break;
                    }
                }
            }

            // Qualifies when the battle holds exactly one country there and all other owned
            // countries belong to a single rival. Example: a continent of four with one owned and
            // three held by the same rival adds that owned country, fetched from the battle so its
            // tank count is current.
            if (neighbours.size() == 1 && battles.size() == 1)
            {
                list.add((Country) campoBattaglia.getCountries().get(campoBattaglia.getCountries().indexOf(neighbours.get(0))));
            }
        }

        Collections.sort(list);
        return list;
    }
    
    /**
     * Fills the outcome table: each outcome i takes w[i] consecutive slots of the random range.
     */
    private static void fill(final int rand, final int at, final int df, final int[] w)
    {
        // Lays the outcomes end to end: for weights {3717, 3358, 2925} slots 0 to 3716 get 0, 3717
        // to 7074 get 1 and 7075 to 9999 get 2. The at and df counts are 1-based and shifted to
        // 0-based indexes here.
        int left = 0;
        for (int i = 0; i < w.length; i++)
        {
            int j;
            for (j = left; j < w[i] + left; j++)
            {
                outcomeTable[rand][at - 1][df - 1][j] = i;
            }
            left = j;
        }
    }
    
    /**
     * @param battle
     * @param winnerCampoBattaglia
     * @return true if the objective of the battle is reached
     */
    private boolean isObjectiveReached(final CampoBattaglia battle, final CampoBattaglia winnerCampoBattaglia)
    {
        boolean winner = false;
        // Each case either sets winner or returns false as soon as a required country is missing.
        switch (battle.getObiettivo().getObiettivo())
        {
            // Destroy-army objective: finds the first other battle wearing the target colour. If
            // this player eliminated it, the objective is met; if it is still alive, noSurvivors
            // turns false and the territory fallback below cannot win; if someone else eliminated
            // it, or no battle has that colour, the territory count decides.
            case OBJECTIVE_DISTRUGGERE_ARMATA:
                
                boolean noSurvivors = true;
                for (Iterator j = campiBattagliaList.iterator(); j.hasNext();)
                {
                    final CampoBattaglia nextBattle = (CampoBattaglia) j.next();
                    if (nextBattle.getUtente().getColore() == battle.getObiettivo().getArmateDaDistruggere() &&
                            !nextBattle.getUtente().equals(battle.getUtente()))
                    {
                        if (nextBattle.isEliminated() &&
                                nextBattle.getEliminatoDa().equals(battle.getUtente().getProfile().getUsername()))
                        {
                            // L'armata è stata eliminata dal proprio utente.
                            winner = true;
                        }
                        else if (!nextBattle.isEliminated())
                        {
                            noSurvivors = false;
                        }
                        break;
                    }
                }
                // Fallback: with the target army gone, holding at least the objective's territory
                // count also wins; otherwise the result found above stands.
                winner = (noSurvivors && battle.getCountries().size() >= battle.getObiettivo().getNumeroDiTerritoriDaConquistare() ? true : winner);
                break;
            // Tournament objective: a level-1 entry demands every country of that continent, a
            // level-2 entry demands that single country, and entries of other levels impose
            // nothing. The first missing country returns false.
            case OBJECTIVE_TORNEO:
                for (final Regions zona : (List<Regions>) battle.getObiettivo().getTerritoriDaConquistare())
                {
                    if (zona.getLevel() == 1)
                    {
                        for (final Regions zona2 : (List<Regions>) zona.getChildren())
                        {
                            if (!battle.getCountries().contains(new Country(zona2)))
                            {
                                return false;
                            }
                        }
                    }
                    else if (zona.getLevel() == 2)
                    {
                        if (!battle.getCountries().contains(new Country(zona)))
                        {
                            return false;
                        }
                    }
                }
                winner = true;
                break;
            case OBJECTIVE_X_TERRITORI:
                winner = (battle.getCountries().size() >= battle.getObiettivo().getNumeroDiTerritoriDaConquistare() ? true : winner);
                break;
            // Needs the territory total first, then at least that many countries each holding the
            // minimum tanks per territory. Example: a target of 18 countries with 2 tanks, while
            // holding 20 of which only 17 have 2 or more, is not yet a win.
            case OBJECTIVE_X_TERRITORI_CON_MININO_X_ARMATE:
                if (battle.getCountries().size() >= battle.getObiettivo().getNumeroDiTerritoriDaConquistare())
                {
                    int conteggio = 0;
                    // territori in possesso con il numero minimo di armate richiesto
                    for (Country country : (List<Country>) battle.getCountries())
                    {
                        if (country.getTanksNumber() >= battle.getObiettivo().getNumeroDiArmatePerTerritorio())
                        {
                            conteggio++;
                        }
                    }
                    winner = (conteggio >= battle.getObiettivo().getNumeroDiTerritoriDaConquistare());
                }
                break;
            default:
                // Tutti i continenti obbligatori devono essere posseduti.
                for (Regions continente : (List<Regions>) battle.getObiettivo().getContinentiDaConquistare())
                {
                    for (final Regions zona : (List<Regions>) continente.getChildren())
                    {
                        if (!battle.getCountries().contains(new Country(zona)))
                        {
                            return false;
                        }
                    }
                }
                // Almeno uno dei continenti a scelta deve essere posseduto.
                winner = true;
                // winner is set back to true for each optional continent and turned false by any
                // missing country; the first fully owned one ends the loop with true. With no
                // optional continents winner stays true, so the mandatory ones alone suffice.
                for (Regions continente : (List<Regions>) battle.getObiettivo().getContinentiASceltaDaConquistare())
                {
                    winner = true;
                    for (final Regions zona : (List<Regions>) continente.getChildren())
                    {
                        if (!battle.getCountries().contains(new Country(zona)))
                        {
                            winner = false;
                        }
                    }
                    if (winner)
                        break;
                }
        }
        
        return winner;
    }
    
    /**
     * Resolve the battle among an attacker and a defender.
     * @param attacco
     * @param challenger
     * @param defender
     * @return the outcome of the attack.
     */
    private EsitoAttacco resolveBattle(final Attacco attacco, final CampoBattaglia challenger, final CampoBattaglia defender)
    {
        // Each side rolls at most three dice: the attacker as many as the tanks committed, the
        // defender as many as the defending country holds. Both counts index the outcome table
        // after subtracting one, so both must be at least 1.
        final int attackerUse = Math.min(attacco.getTanksNumberToUse(), 3);
        final int defenderUse = Math.min(attacco.getDefense().getTanksNumber(), 3);
        
        int esitoAttacco = -1;
        final Utente utente = challenger.getUtente();
        // One draw in 0 to 9999 selects the slot; the same draw is used whichever level is chosen
        // below.
        final int random = RandomUtils.nextInt(outcomeTable[0][0][0].length);
        // luckBalance and consecutiveFullLost are per-player values kept in the battle's extras;
        // this method reads them here and writes them back after the roll.
        final double luckBalance = ((Double) challenger.getExtra(Double.class, "luckBalance")).doubleValue();
        int consecutiveFullLost = ((Integer) challenger.getExtra(Integer.class, "consecutiveFullLost")).intValue();
        
        final Difficulty config = GameConfig.getInstance(null).getDifficulty();
        // Any battle whose session id is "BLUETOOTH-ROOM" always uses the OPTIMIZED rules, whatever
        // the configured difficulty.
        final Difficulty difficulty =
                "BLUETOOTH-ROOM".equals(utente.getSessione().getIdSessione()) ? Difficulty.OPTIMIZED : config;
        // MEDIUM, EASY and REALISTIC use the fixed levels 1, 3 and 0; every other difficulty falls
        // to the default branch, which adapts the level to the player's luck balance.
        switch (difficulty)
        {
            case MEDIUM:
                esitoAttacco = outcomeTable[1][attackerUse - 1][defenderUse - 1][random];
                break;
            case EASY:
                esitoAttacco = outcomeTable[3][attackerUse - 1][defenderUse - 1][random];
                break;
            case REALISTIC:
                esitoAttacco = outcomeTable[0][attackerUse - 1][defenderUse - 1][random];
                break;
            default:
                // Contro i giocatori computer o in inferiorità di dadi il lancio è completamente casuale.
                if (attackerUse >= defenderUse && !utente.isComputer())
                {
                    // A higher balance picks a gentler level: above 5 uses level 4, where the
                    // attacker loses nothing, above 4 level 3, above 2 level 2, above 1 level 1,
                    // otherwise level 0. Example: a balance of 3.4 reads level 2.
                    final double newLuckBalance = ((Double) challenger.getExtra(Double.class, "luckBalance")).doubleValue();
                    if (newLuckBalance > 5)
                    {
                        esitoAttacco = outcomeTable[4][attackerUse - 1][defenderUse - 1][random];
                    }
                    else if (newLuckBalance > 4)
                    {
                        esitoAttacco = outcomeTable[3][attackerUse - 1][defenderUse - 1][random];
                    }
                    else if (newLuckBalance > 2)
                    {
                        esitoAttacco = outcomeTable[2][attackerUse - 1][defenderUse - 1][random];
                    }
                    else if (newLuckBalance > 1)
                    {
                        esitoAttacco = outcomeTable[1][attackerUse - 1][defenderUse - 1][random];
                    }
                    else
                    {
                        esitoAttacco = outcomeTable[0][attackerUse - 1][defenderUse - 1][random];
                    }
                    
                    // Dopo due sconfitte totali consecutive si evita la terza.
                    if (consecutiveFullLost == 2 && Math.min(attackerUse, defenderUse)==esitoAttacco) {
                        // Turns a loss of every compared die into one loss fewer. The local
                        // counter is cleared too, though the extras value is reset after every
                        // roll below anyway.
                        esitoAttacco--;
                        consecutiveFullLost = 0;
                    }
                }
                else
                {
                    // Computer attackers, and any attacker rolling fewer dice than the defender,
                    // always use level 0. The balance update below still runs for computers that
                    // roll at least as many dice as the defender.
                    esitoAttacco = outcomeTable[0][attackerUse - 1][defenderUse - 1][random];
                }
        }
        
        // The statistics record the drawn loss count, before the dice are rolled to match it.
        recordDiceStat(utente, attackerUse, defenderUse, esitoAttacco);
        
        // The compared dice are the smaller side's count; the drawn value is the attacker's losses
        // and the remaining compared dice are the defender's, so the two always sum to
        // batailleCount. Example: three dice against two with a draw of 1 means attacker loses 1,
        // defender loses 1.
        final int batailleCount = Math.min(attackerUse, defenderUse);
        final EsitoAttacco outcome =
                rollDice(attackerUse, defenderUse, esitoAttacco, batailleCount - esitoAttacco, batailleCount);
        // Cleared after every roll, so the counter survives only as a run of consecutive three-die
        // full losses; the full-loss branch below stores the incremented value when such a loss
        // happens.
        challenger.putExtra("consecutiveFullLost", 0);
        
        // Aggiornamento dello stato di fortuna del player in base all'esito del lancio.
        if (attackerUse >= defenderUse)
        {
            // The balance moves only when the attacker rolls at least as many dice as the defender
            // and the losses differ; equal losses leave it unchanged. Losing raises it and winning
            // lowers it, which steers later rolls toward gentler levels after bad luck and back
            // after good luck.
            if (outcome.getAttackLoses() > outcome.getDefenseLoses())
            {
                // Base rise is 1 plus SecureRandomProvider's nextDouble. A loss of every compared die
                // adds 0.35, and a loss of all but one adds 0.15, both only when more than one die
                // is compared.
                double gain = 1 + SecureRandomProvider.getSecureRandom().nextDouble();
                if (batailleCount > 1)
                {
                    if (outcome.getAttackLoses() == batailleCount)
                    {
                        gain += 0.35;
                        if (batailleCount == 3)
                            challenger.putExtra("consecutiveFullLost", consecutiveFullLost + 1);
                    }
                    else if (outcome.getAttackLoses() == batailleCount - 1)
                    {
                        gain += 0.15;
                    }
                }
                // Example: three dice against three with all three lost gives a rise of 1.35 plus
                // a random value in [0, 1), and the full-loss counter goes up by one.
                challenger.putExtra("luckBalance", luckBalance + gain);
            }
            else if (outcome.getAttackLoses() < outcome.getDefenseLoses())
            {
                // A win lowers the balance by 1.5 plus a random value in [0, 1), plus a little
                // more for a clean sweep with three or two compared dice. The balance may go
                // negative, which simply keeps level 0.
                double gain = 1.5 + SecureRandomProvider.getSecureRandom().nextDouble();
                if (batailleCount == 3 && outcome.getAttackLoses() == 0)
                {
                    gain += 0.15;
                }
                else if (batailleCount == 2 && outcome.getAttackLoses() == 0)
                {
                    gain += 0.05;
                }
                challenger.putExtra("luckBalance", luckBalance - gain);
            }
        }
        
        return outcome;
    }
    
    /**
     * Finds the player's statistics by colour and adds one to the cell [pairing row][attacker
     * losses]. Rows 0 to 8 stand for 3v3, 3v2, 3v1, 2v2, 2v1, 1v1, 1v2, 1v3 and 2v3, the same nine
     * pairings the outcome table covers. A null user, or a colour with no entry, records nothing;
     * only the first entry matching a colour is updated.
     */
    private void recordDiceStat(final Utente utente, final int attackerUse, final int defenderUse,
            final int esitoAttacco)
    {
        if (utente != null)
        {
            for (final DiceStat diceStat : diceStats)
            {
                if (utente.getColore() == diceStat.getTanksColor())
                {
                    if (attackerUse == 3 && defenderUse == 3)
                    {
                        diceStat.getAttackLost()[0][esitoAttacco] += 1;
                    }
                    else if (attackerUse == 3 && defenderUse == 2)
                    {
                        diceStat.getAttackLost()[1][esitoAttacco] += 1;
                    }
                    else if (attackerUse == 3 && defenderUse == 1)
                    {
                        diceStat.getAttackLost()[2][esitoAttacco] += 1;
                    }
                    else if (attackerUse == 2 && defenderUse == 2)
                    {
                        diceStat.getAttackLost()[3][esitoAttacco] += 1;
                    }
                    else if (attackerUse == 2 && defenderUse == 1)
                    {
                        diceStat.getAttackLost()[4][esitoAttacco] += 1;
                    }
                    else if (attackerUse == 1 && defenderUse == 1)
                    {
                        diceStat.getAttackLost()[5][esitoAttacco] += 1;
                    }
                    else if (attackerUse == 1 && defenderUse == 2)
                    {
                        diceStat.getAttackLost()[6][esitoAttacco] += 1;
                    }
                    else if (attackerUse == 1 && defenderUse == 3)
                    {
                        diceStat.getAttackLost()[7][esitoAttacco] += 1;
                    }
                    else if (attackerUse == 2 && defenderUse == 3)
                    {
                        diceStat.getAttackLost()[8][esitoAttacco] += 1;
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Computer reinforcement step: clears every reload counter, asks startTurn for this turn's
     * bonus, trades cards while possible, then spends the bonus on chosen countries and applies it
     * through placeTanks. The frontier is computed first, in natural order, before any tanks are
     * moved.
     */
    private void placeReinforcements(final Utente utente, final CampoBattaglia campoBattaglia)
    {
        final List frontier = getFrontierCountries(campoBattaglia, true);
        
        for (Iterator i2 = campoBattaglia.getCountries().iterator(); i2.hasNext();)
        {
            final Country country = (Country) i2.next();
            // reload is reused as the per-country count of tanks to add, which placeTanks reads,
            // so values left over from earlier turns must be cleared first.
            country.setReload(0);
        }

        // Calcolo dei carrarmati bonus del turno.
        startTurn(campoBattaglia.getUtente());

        // Scambio delle carte finché è possibile.
        List liz = CardsList.pickBattleCards(campoBattaglia);
        // pickBattleCards proposes a set of three; the loop stops when no full set is offered or
        // when the same set comes back after a trade, which is how a refused trade ends the loop
        // instead of repeating forever.
        List chacked = null;
        while (liz.size() == 3
                && (chacked == null || !liz.containsAll(chacked)))
        {
            chacked = liz;
            exchangeCards(campoBattaglia.getUtente(), liz);
            liz = CardsList.pickBattleCards(campoBattaglia);
        }
        
        final List reload = new ArrayList();
        // A local budget; the battle's own bonus only goes down later, inside placeTanks, when the
        // tanks are actually placed.
        int carrarmatiBonus = campoBattaglia.getCarrarmatiBonus();
        // Assegno un carrarmato ai territori interni con un solo carrarmato.
        if (campoBattaglia.getObiettivo().getObiettivo() == Objectives.OBJECTIVE_X_TERRITORI_CON_MININO_X_ARMATE &&
                frontier.size() < campoBattaglia.getCountries().size() &&
                campoBattaglia.getCountries().size() >= campoBattaglia.getObiettivo().getNumeroDiTerritoriDaConquistare())
        {
            // For the objective needing a minimum of tanks per territory, once its territory count
            // is met: gives one tank to each enclosed country holding exactly one, while the
            // budget lasts. The list is locked because its countries are read and changed in one
            // pass.
            synchronized (campoBattaglia.getCountries())
            {
                for (Country country : (List<Country>) campoBattaglia.getCountries())
                {
                    if (frontier.contains(country) || country.getTanksNumber() != 1)
                        continue;
    
                    if (carrarmatiBonus <= 0)
                        break;
    
                    country.setReload(country.getReload() + 1);
                    carrarmatiBonus -= 1;
    
                    if (!reload.contains(country))
                        reload.add(country);
                }
            }
        }

        // Rinforzo i territori soli in una regione contesa da un solo avversario.
        List gri = getContestedRegionCountries(campoBattaglia);
        // One tank each for countries alone in a continent otherwise held by a single rival, in
        // natural order, until the budget runs out.
        if (!gri.isEmpty())
        {
            for (Iterator i3 = gri.iterator(); i3.hasNext();)
            {
                final Country country = (Country) i3.next();

                if (carrarmatiBonus > 0)
                {
                    country.setReload(country.getReload() + 1);
                    carrarmatiBonus -= 1;
                    if (!reload.contains(country))
                        reload.add(country);
                }
                else
                {
                    break;
                }
            }
        }
        
        // I carrarmati rimanenti vanno distribuiti sui territori di confine.
        while (carrarmatiBonus > 0)
        {
            // Round-robin over the frontier: each pass adds one tank per bordering country, so 7
            // tanks on 3 frontier countries end as 3, 2 and 2 in frontier order.
            for (Iterator i2 = frontier.iterator(); i2.hasNext();)
            {
                final Country country = (Country) i2.next();
                if (carrarmatiBonus > 0)
                {
                    country.setReload(country.getReload() + 1);
                    carrarmatiBonus -= 1;
                    if (!reload.contains(country))
                        reload.add(country);
                }
                else
                {
                    break;
                }
            }
        }
        
        // The reload list holds the battle's own Country objects, so placeTanks raises each count
        // once and skips its extra update meant for copies.
        if (reload.size() > 0)
        {
            placeTanks(utente, reload);
        }
    }
    
    /**
     * Rolls the dice until the outcome matches the expected losses.
     * @param at number of attack dice
     * @param df number of defense dice
     * @param attackLoses expected tanks lost in attack
     * @param defenseLoses expected tanks lost in defense
     * @param whichDices number of compared dice
     * @return the outcome with the dice rolled.
     */
    private EsitoAttacco rollDice(final int at, final int df, final int attackLoses, final int defenseLoses,
            final int whichDices)
    {
        // Rerolls every die until the compared pairs give exactly the requested losses, so the
        // dice shown to players always agree with the outcome drawn from the table. Both sides are
        // sorted high to low, so the i-th highest attacker die meets the i-th highest defender
        // die, and a tie counts as an attacker loss.
        final Integer[] attackerDices = new Integer[at];
        final Integer[] defenderDices = new Integer[df];
        int atLost = 0;
        int dfLost = 0;
        
        // The loop ends only once the requested split appears; resolveBattle always asks for a
        // split whose losses sum to whichDices, so each reroll has a chance of matching.
        while (atLost != attackLoses || dfLost != defenseLoses)
        {
            // roll attacker dice
            for (int i = 0; i < at; i++)
            {
                attackerDices[i] = RandomUtils.nextInt(6) + 1;
            }
            
            // roll defense dice
            for (int i = 0; i < df; i++)
            {
                defenderDices[i] = RandomUtils.nextInt(6) + 1;
            }
            // descending order of dices
            Arrays.sort(attackerDices, Collections.reverseOrder());
            Arrays.sort(defenderDices, Collections.reverseOrder());
            // compute how many tanks are lost in attack and defense
            atLost = 0;
            dfLost = 0;
            for (int i = 0; i < whichDices; i++)
            {
                // ties are won by the defender
                if (attackerDices[i].intValue() > defenderDices[i].intValue())
                {
                    dfLost++;
                }
                else
                {
                    atLost++;
                }
            }
        }
        
        // Carries the requested losses, which the loop has made equal to the counted ones, along
        // with all dice rolled, including dice that were not compared.
        final EsitoAttacco esitoAttacco = new EsitoAttacco();
        esitoAttacco.setAttackLoses(attackLoses);
        esitoAttacco.setDefenseLoses(defenseLoses);
        esitoAttacco.getAttackDice().addAll(Arrays.asList(attackerDices));
        esitoAttacco.getDefenseDice().addAll(Arrays.asList(defenderDices));
        return esitoAttacco;
    }
    
    /**
     * Finds a weak battle (less than 3 countries) to attack: the one with the objective color, otherwise one whose
     * countries all border the given battle.
     * @param campoBattaglia
     * @return the battle or null
     */
    private CampoBattaglia findMergeableBattle(final CampoBattaglia campoBattaglia)
    {
        // Weak means another battle, not eliminated, with fewer than three countries. When several
        // weak battles wear the objective's target colour, the last one found is kept.
        final List weekBattles = new ArrayList();
        CampoBattaglia winnerCampoBattaglia;
        synchronized (campiBattagliaList)
        {
            winnerCampoBattaglia = null;
            for (Iterator i = campiBattagliaList.iterator(); i.hasNext();)
            {
                final CampoBattaglia w = (CampoBattaglia) i.next();
                if (w != campoBattaglia && !w.isEliminated() && w.getCountries().size() < 3)
                {
                    weekBattles.add(w);
                    if (w.getUtente().getColore() == campoBattaglia.getObiettivo().getArmateDaDistruggere())
                    {
                        winnerCampoBattaglia = w;
                    }
                }
            }
        }
        // Without a target-colour match, the first weak battle each of whose countries touches
        // this battle is chosen; a weak battle holding no countries passes this test vacuously.
        // Returns null when nothing qualifies.
        if (winnerCampoBattaglia == null && weekBattles.size() > 0)
        {
            for (Iterator i2 = weekBattles.iterator(); i2.hasNext();)
            {
                final CampoBattaglia weekCampoBattaglia = (CampoBattaglia) i2.next();
                synchronized (weekCampoBattaglia.getCountries())
                {
                    boolean allBordering = true;
                    for (final Country country : (List<Country>) weekCampoBattaglia.getCountries())
                    {
                        boolean flag = false;
                        for (final Regions zone : (List<Regions>) country.getRegion().getNeighbors())
                        {
                            if (findBattleOf(new Country(zone)) == campoBattaglia)
                            {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag)
                        {
                            allBordering = false;
                            break;
                        }
                    }
                    if (allBordering)
                    {
                        return weekCampoBattaglia;
                    }
                }
            }
        }
        
        return winnerCampoBattaglia;
    }
	
	/**
	 * Compute the bonus of a continent.
	 * @param zona the continent
	 * @return the bonus
	 */
	public static int getContinentBonus(Regions zona) {
		// A fixed table keyed by continent constant; any other region, a whole map included, gives
		// 0. startTurn adds this value for each continent the player fully owns.
		switch (zona) {
			case earth_africa:
				return 45;
			case earth_asia:
			case earth_europa:
				return 38;
			case earth_nord_america:
			case earth_sud_america:
				return 24;
			case earth_oceania:
				return 15;
			case africa_nord_ovest:
			case europe_europa_meridionale:
			case usa_sud_est:
			case world_asia:
				return 7;
			case africa_centro_sud:
			case italy_nord_italia:
			case europe_europa_orientale:
			case usa_centro_nord:
			case earth_antartide:
				return 6;
			case africa_africa_meridionale:
			case italy_centro_sud:
			case europe_europa_settentrionale:
			case usa_centro_ovest:
			case world_europa:
			case world_nord_america:
				return 5;
			case africa_nord_est:
			case italy_sud_italia:
			case europe_europa_centrale:
			case usa_centro_sud:
				return 4;
			case africa_africa_centrale:
			case italy_centro_nord:
			case europe_europa_occidentale:
			case usa_ovest:
			case world_africa:
				return 3;
			case italy_isole:
			case usa_nord_est:
			case world_oceania:
			case world_sud_america:
				return 2;
			default:
				return 0;
		}
	}
	
	/**
	 * @param zona the map
	 * @return the continents of the map, or null
	 */
	public static List getSubRegions(Regions zona) {
        // Arrays.asList returns fixed-size lists, so callers cannot add or remove entries. Any
        // region other than the six maps gives null.
        switch (zona)
        {
            case italy:
                return Arrays.asList(new Regions[] { Regions.italy_nord_italia, Regions.italy_centro_sud,
                        Regions.italy_sud_italia, Regions.italy_centro_nord, Regions.italy_isole });
            case europe:
                return Arrays.asList(new Regions[] { Regions.europe_europa_meridionale, Regions.europe_europa_orientale,
                        Regions.europe_europa_settentrionale, Regions.europe_europa_centrale,
                        Regions.europe_europa_occidentale });
            case africa:
                return Arrays.asList(new Regions[] { Regions.africa_nord_ovest, Regions.africa_centro_sud,
                        Regions.africa_africa_meridionale, Regions.africa_nord_est, Regions.africa_africa_centrale });
            case usa:
                return Arrays.asList(new Regions[] { Regions.usa_sud_est, Regions.usa_centro_nord,
                        Regions.usa_centro_ovest, Regions.usa_centro_sud, Regions.usa_ovest, Regions.usa_nord_est });
            case world:
                return Arrays.asList(new Regions[] { Regions.world_asia, Regions.world_europa,
                        Regions.world_nord_america, Regions.world_africa, Regions.world_oceania,
                        Regions.world_sud_america });
            case earth:
                return Arrays.asList(new Regions[] { Regions.earth_africa, Regions.earth_asia, Regions.earth_europa,
                        Regions.earth_nord_america, Regions.earth_sud_america, Regions.earth_oceania,
                        Regions.earth_antartide });
            default:
                return null;
        }
	}
	
	/**
	 * Limits the number of cards a player may receive.
	 * @param campoBattaglia
	 * @param bonus
	 * @return the number of cards allowed
	 */
	public static int capCardBonus(CampoBattaglia campoBattaglia, int bonus) {
        // Applies only when the player's session limits cards; the bonus then shrinks so the hand
        // stays within getMaxCardsPerPlayer. Example: 6 cards and a bonus of 3 give 1; 8 cards
        // give 0, never a negative number. A null anywhere in the chain means no limit.
        if (campoBattaglia != null && campoBattaglia.getUtente() != null
                && campoBattaglia.getUtente().getSessione() != null
                && campoBattaglia.getUtente().getSessione().isCardsLimited())
        {
            final int cardsSize = campoBattaglia.getCards().size();
            final int maxCards = getMaxCardsPerPlayer();
            if (cardsSize + bonus > maxCards)
                return Math.max(0, maxCards - cardsSize);
        }
		return bonus;
	}
	
	/**
	 * The hand limit used by capCardBonus and reported in the limit messages sent by endTurn and
	 * attack.
	 */
	public static int getMaxCardsPerPlayer() {
		return 7;
	}
	
	/**
	 * Initial tanks per player: (10 minus the number of battles) times the map multiplier, so 4
	 * players on the usa map, multiplier 5, get 30 each. A null list, or a map without a
	 * multiplier, gives 0.
	 */
	private int getBaseTanks() {
		return campiBattagliaList != null ? ((10 - campiBattagliaList.size()) * defaultMultiplierForMaxTankNumber) : 0;
	}
	
	/**
	 * @param campoBattaglia
	 * @param tanksNumber
	 * @return the tanks allowed by the maximum total number of tanks
	 */
	private int capTanksByTotal(final CampoBattaglia campoBattaglia, final int tanksNumber) {
        // Reads the limit switch from the engine's session and the cap from maxTotalTanksNumber.
        // Counts tanks on the board plus the pending bonus, then trims the request: a cap of 60,
        // 55 held and 8 asked give 5; already over the cap gives 0.
        if (!getEngine().getSessione().isTanksLimited() || campoBattaglia == null)
			return tanksNumber;

		int carrarmatiBonus = campoBattaglia.getCarrarmatiBonus();
		for (final Country city : (List<Country>) campoBattaglia.getCountries()) {
			carrarmatiBonus += city.getTanksNumber();
		}

		if (carrarmatiBonus + tanksNumber > maxTotalTanksNumber) {
			return Math.max(0, maxTotalTanksNumber - carrarmatiBonus);
		}

		return tanksNumber;
	}
	
	/**
	 * @param campoBattaglia
	 * @param tanksNumber
	 * @param maxTanksPerPlayer
	 * @return the tanks allowed by the given limit
	 */
	public static int capTanksByLimit(CampoBattaglia campoBattaglia, int tanksNumber, int maxTanksPerPlayer) {
        // Same trimming as capTanksByTotal, but the switch comes from the player's own session and
        // the cap is the caller's maxTanksPerPlayer. Example: a limit of 40, 38 held and 5 asked
        // give 2.
        if (campoBattaglia != null && campoBattaglia.getUtente() != null
                && campoBattaglia.getUtente().getSessione() != null
                && campoBattaglia.getUtente().getSessione().isTanksLimited())
        {
            int carrarmatiBonus = campoBattaglia.getCarrarmatiBonus();
            for (final Country city : (List<Country>) campoBattaglia.getCountries())
            {
                carrarmatiBonus += city.getTanksNumber();
            }
			if (carrarmatiBonus + tanksNumber > maxTanksPerPlayer)
				return Math.max(0, maxTanksPerPlayer - carrarmatiBonus);
		}
		return tanksNumber;
	}
	
	/**
	 * @return the countries of all the battles
	 */
	public List getAllCountries() {
		// The returned list is new but holds the battles' own Country objects, so changing a
		// country through it changes the game state.
		final List list = new ArrayList();
		synchronized (campiBattagliaList) {
			for (final Iterator i = campiBattagliaList.iterator(); i.hasNext();) {
				final CampoBattaglia w = (CampoBattaglia) i.next();
				list.addAll(w.getCountries());
			}
			return list;
		}
	}
	
	/**
	 * @return the users not eliminated
	 */
	public List getActiveUtenti() {
		// Keeps the order of the battle list; only elimination drops a player here, so logged-out
		// players still count.
		final List list = new ArrayList();
		synchronized (campiBattagliaList) {
			for (final Iterator i = campiBattagliaList.iterator(); i.hasNext();) {
				final CampoBattaglia w = (CampoBattaglia) i.next();
				if (!w.isEliminated())
					list.add(w.getUtente());
			}
			return list;
		}
	}
	
	/**
	 * Get the winner.
	 * @return the winner or null.
	 */
	public Vincitore getWinner() {
		// The ranking holds every user, eliminated or not, in Utente's natural order; only the
		// first battle flagged as winner is reported.
		synchronized (campiBattagliaList) {
			final List list = new ArrayList();
			for (final Iterator i = campiBattagliaList.iterator(); i.hasNext();) {
				final CampoBattaglia w = (CampoBattaglia) i.next();
				list.add(w.getUtente());
			}
			for (final Iterator i = campiBattagliaList.iterator(); i.hasNext();) {
				final CampoBattaglia w = (CampoBattaglia) i.next();
				if (w.isVincitore()) {
					final Vincitore vincitore = new Vincitore();
					vincitore.setNickname(w.getUtente().getProfile().getUsername());
					vincitore.setObiettivo(w.getObiettivo());
					Collections.sort(list);
					vincitore.setRanking(list);
					return vincitore;
				}
			}
			return null;
		}
	}
	
	/**
	 * @return true if the game is started and nobody has won yet
	 */
	public boolean isGameOver() {
		// playComputerTurn uses this as its go-ahead; getWinner builds a fresh ranking on every
		// call.
		return checkGameStarted() && getWinner() == null;
	}
	
	/**
	 * The game starts when every player still in game has placed the initial tanks.
	 * @return true if the game is started.
	 */
	public boolean checkGameStarted() {
		// Once set the flag stays true, so later calls skip the scan. Eliminated and logged-out
		// players are not waited for.
		if (!this.isGiocoIniziato) {
			for (final Iterator i = campiBattagliaList.iterator(); i.hasNext();) {
				final CampoBattaglia battle = (CampoBattaglia) i.next();
				if (!battle.isEliminated() && !battle.isLogout()) {
					if (!battle.isGiocoIniziato())
						return false;
				}
			}
			this.isGiocoIniziato = true;
		}
		
		return true;
	}
	
	/**
	 * Remove a player; its battle, if any, is left to the computer.
	 * @param utente
	 * @return true if the player had no battle to leave
	 */
	public boolean removePlayer(final Utente utente) {
		// Keeps the battle in play when the game has started or its countries are already dealt:
		// before the start its initial tanks are auto-placed, during play a player who has not
		// acted this turn gets a computer turn, which runs only if it is that player's turn.
		// Either way the battle is marked logged out with no pending bonus. Otherwise the battle
		// is dropped and true is returned.
		final CampoBattaglia battle = findBattleByUtente(utente);
        if (battle != null && (isGiocoIniziato || !battle.getCountries().isEmpty()))
        {
            if (!isGiocoIniziato)
            {
                // Durante il primo turno i carrarmati iniziali vengono posizionati in automatico.
                distributeTanks(battle);
            }
            else if (!battle.isAttivo())
            {
                playComputerTurn(utente);
            }

            battle.setCarrarmatiBonus(0);
			battle.setLogout(true);

			endTurn(utente);
		} else {
            if (battle != null)
                campiBattagliaList.remove(battle);
            endTurn(utente);
            return true;
		}

		return false;
	}
	
	/**
	 * Consume a turn.
	 * @param utente
	 * @return the {@link TurnoResponse} as outcome.
	 */
	public TurnoResponse endTurn(final Utente utente) {
		TurnoResponse response = new TurnoResponse();
        // Only the player whose turn it is can end it; anyone else gets a timeout warning and
        // nothing changes.
        if (getEngine().getTurnManager().isTurnOf(utente))
        {
            final CampoBattaglia newCampoBattaglia = findBattleByUtente(utente);
			newCampoBattaglia.setCarrarmatiBonus(0);
			newCampoBattaglia.setAttaccoSferrato(false);
			// The turn manager learns whether the player acted this turn before the flag is
			// cleared for the next one; swapping the two calls would always report false.
			getEngine().getTurnManager().setActive(utente, newCampoBattaglia.isAttivo());
			newCampoBattaglia.setAttivo(false);

			// Chi ha conquistato un territorio nel turno pesca una nuova carta.
			if (newCampoBattaglia.isTerritorioConquistato()) {
				newCampoBattaglia.setTerritorioConquistato(false);
                // A conquest this turn earns one random card from the deck, when the deck is not
                // empty and the hand limit allows it; the card leaves the deck and the hand is
                // re-sorted. When the limit blocks the card, the player is told the limit instead.
                if (cardsList.size() > 0)
                {
                    if (capCardBonus(newCampoBattaglia, 1) == 1)
                    {
						final int c = RandomUtils.nextInt(cardsList.size());
                        synchronized (cardsList)
                        {
                            synchronized (newCampoBattaglia.getCards())
                            {
								newCampoBattaglia.getCards().add(cardsList.get(c));
								Collections.sort(newCampoBattaglia.getCards());
                            }
                            cardsList.remove(c);
                        }
                        // The new card count is announced only when the session shows it.
                        if (utente.getSessione().isShowNumberOfCards())
                        {
                            final WsResponse carteCol = new WsResponse();
                            carteCol.setMessage("MESSAGE_CARTE_POSSEDUTE");
                            carteCol.getInfo().add(
                                    new InfoTyped(newCampoBattaglia.getCards().size()));
                            final Messaggio s = new Messaggio();
                            s.setUtente(utente);
                            s.getCorpoMessaggioGlobal().add(carteCol);
                            getEngine().getMessageManager().send(s);
                        }
					} else {
                        final WsResponse carteCol = new WsResponse();
                        carteCol.setMessage("MESSAGE_CARTE_BONUS_LIMITATE");
                        carteCol.getInfo().add(new InfoTyped(getMaxCardsPerPlayer()));
                        final Messaggio s = new Messaggio();
                        s.setUtente(utente);
                        s.getCorpoMessaggioGlobal().add(carteCol);
                        getEngine().getMessageManager().send(s);
                    }
                }
            }
            // advanceTurn hands play on; its response is what the caller of endTurn receives.
            getEngine().getTurnManager().setGameStarted(newCampoBattaglia.isGiocoIniziato());
            response = getEngine().getTurnManager().advanceTurn(true);
        }
        else
        {
            response.setCode(Codes.WARNING);
            response.setMessage("MESSAGE_TEMPO_TURNO_FINITO");
        }
        
		return response;
	}
	
	/**
	 * Move tanks from one to another country inside the same army.
	 * @param currentUtente
	 * @param attack
	 * @return the {@link FuocoResponse} as outcome
	 */
	public FuocoResponse moveTanks(final Utente currentUtente, final Attacco attack) {
		final FuocoResponse response = new FuocoResponse();
		
        // Both countries must belong to the same battle, owned by the caller; the lookups replace
        // the caller's copies with the stored Country objects before anything changes.
        if (getEngine().getTurnManager().isTurnOf(currentUtente) && attack != null)
        {
			response.setAttacco(attack);
			
			final CampoBattaglia campoBattaglia = findBattleOf(attack.getAttack());
			final CampoBattaglia campoBattaglia2 = findBattleOf(attack.getDefense());
            if (campoBattaglia != null && campoBattaglia == campoBattaglia2)
            {
                if (!campoBattaglia.isLogout() && !isPlayingPC)
                {
                    campoBattaglia.setAttivo(true);
                    getEngine().getTurnManager().setActive(currentUtente, true);
                }
                
                // Colours from before the move are kept for the response.
                final TanksColor atfortrn = attack.getAttack().getTanksColor();
                final TanksColor dffortrn = attack.getDefense().getTanksColor();
                
				final List list = campoBattaglia.getCountries();
				Country fromCity;
				Country frontierCity = null;
				synchronized (list) {
					final int y = list.indexOf(attack.getAttack());
					fromCity = y == -1 ? null : (Country) list.get(y);
					final int x = list.indexOf(attack.getDefense());
					if (x != -1) {
						frontierCity = (Country) list.get(x);
					}
				}
				attack.setAttack(fromCity);
				attack.setDefense(frontierCity);
                
				final int c = attack.getTanksNumberToUse();
				
                // The source must keep at least one tank, so moving c needs more than c there.
                // Example: 5 tanks moving 3 leave 2 behind and add 3 to the destination.
                if (attack.getAttack() != null && attack.getDefense() != null && c > 0 &&
                        campoBattaglia.getUtente().equals(currentUtente) &&
                            campoBattaglia2.getUtente().equals(currentUtente) &&
                                attack.getAttack().getTanksNumber() > c) {
                    attack.getAttack().setTanksNumber(Math.max(1, attack.getAttack().getTanksNumber() - c));
                    attack.getAttack().setTanksColor(currentUtente.getColore());
                    
                    attack.getDefense().setTanksNumber(Math.max(1, attack
                            .getDefense().getTanksNumber() + c));
                    attack.getDefense().setTanksColor(currentUtente.getColore());
                    
                    response.setCode(Codes.SUCCESS);
                    response.setMessage("MESSAGE_SPOSTAMENTO_RIUSCITO");
                    // Info order: the moved count, snapshots of source and destination after the
                    // move, then the two earlier colours.
                    response.getInfo().add(new InfoTyped(c));
                    response.getInfo().add(new InfoTyped(attack.getAttack().clone()));
                    response.getInfo().add(new InfoTyped(attack.getDefense().clone()));
                    response.getInfo().add(new InfoTyped(atfortrn));
                    response.getInfo().add(new InfoTyped(dffortrn));
					
                    final Messaggio s = new Messaggio();
                    s.setUtente(currentUtente);
                    s.getCorpoMessaggioGlobal().add(response);
                    // When the player has acted this turn, the message body is also set to the
                    // player's id.
                    if (campoBattaglia.isAttivo())
                        s.setCorpoMessaggio(currentUtente.getId());
                    getEngine().getMessageManager().send(s);
				} else {
                    response.setCode(Codes.WARNING);
                    response.setMessage("MESSAGE_SPOSTAMENTO_NON_RIUSCITO");
				}
			} else {
                response.setCode(Codes.WARNING);
                response.setMessage("MESSAGE_SPOSTAMENTO_NON_RIUSCITO");
			}
		} else {
            response.setCode(Codes.WARNING);
            response.setMessage("MESSAGE_TEMPO_TURNO_FINITO");
		}
		
		return response;
	}
	
	/**
	 * Plays the turn of a player controlled by the computer: reinforcements, attacks, one move of tanks and the
	 * drawing of a card.
	 * @param currentUtente
	 * @return true if the turn was played or the game already has a winner
	 */
    public boolean playComputerTurn(final Utente currentUtente)
    {
        // Runs only for the player whose turn it is, never inside another computer turn. While the
        // game is running it plays reinforcement, three attack phases, one tank move and a card
        // draw, and returns true; a started game with a winner also returns true; otherwise false.
        if (!isPlayingPC && getEngine().getTurnManager().isTurnOf(currentUtente))
        {
            if (isGameOver())
            {
                // numero massimo di dadi
                final int j = 3;
                // Set before any move, so the moves below neither mark the player active nor start
                // a nested computer turn.
                isPlayingPC = true;
                try
                {
                    final CampoBattaglia newCampoBattaglia = findBattleByUtente(currentUtente);
                    // A player with no countries skips every phase but still returns true.
                    if (newCampoBattaglia.getCountries().size() > 0)
                    {
                        newCampoBattaglia.setAttaccoSferrato(false);
                        placeReinforcements(currentUtente, newCampoBattaglia);
                        
                        // Attacco ai giocatori deboli.
                        CampoBattaglia bombEnemyCampoBattaglia = findMergeableBattle(newCampoBattaglia);
                        // Counts attack sequences launched across the attack phases; the third
                        // phase runs only while it is below 3 and stops once it goes above 1.
                        int luckyLoop = 0;
                        
                        while (!newCampoBattaglia.isVincitore() && bombEnemyCampoBattaglia != null)
                        {
                            // Frontier in reverse natural order, minus countries with a single
                            // tank, which cannot attack; the index steps back after each removal
                            // so no entry is skipped.
                            final List frontier = partitionFrontierCountries(newCampoBattaglia, true, true);
                            for (int i = 0; i < frontier.size(); i++)
                            {
                                if (((Country) frontier.get(i)).getTanksNumber() <= 1)
                                {
                                    frontier.remove(i);
                                    i--;
                                }
                            }
                            
                            int attacks = 0;
                            for (final Iterator i = frontier.iterator(); i.hasNext();)
                            {
                                final Country country = (Country) i.next();
                                
                                final Attacco attacco = new Attacco();
                                attacco.setAttack(null);
                                attacco.setDefense(null);
                                // Only the first enemy country adjacent to this frontier country
                                // is considered; if it is not weaker, this frontier country makes
                                // no attack.
                                synchronized (bombEnemyCampoBattaglia.getCountries())
                                {
                                    for (final Iterator i2 = bombEnemyCampoBattaglia.getCountries().iterator(); i2
                                            .hasNext();)
                                    {
                                        final Country enemyCity = (Country) i2.next();
                                        
                                        if (!country.getRegion().getNeighbors().contains(enemyCity.getRegion()))
                                        {
                                            continue;
                                        }
                                        if (country.getTanksNumber() > enemyCity.getTanksNumber())
                                        {
                                            attacco.setAttack(country.clone());
                                            attacco.setDefense(enemyCity.clone());
                                        }
                                        break;
                                    }
                                }
                                if (attacco.getDefense() != null)
                                {
                                    CodeResponse response = null;
                                    // Keeps attacking while the attacker holds more tanks than the
                                    // defender, stopping after a failed call or a conquest. attack
                                    // swaps attacco's countries for the stored ones, so the counts
                                    // tested here are current.
                                    while (!newCampoBattaglia.isVincitore()
                                            && attacco.getAttack().getTanksNumber() > attacco.getDefense()
                                                    .getTanksNumber())
                                    {
                                        if (response != null
                                                && (response.getCode() != Codes.SUCCESS || "MESSAGE_TERRITORIO_CONQUISTATO".equals(response
                                                        .getMessage())))
                                        {
                                            break;
                                        }
                                        // Dice to use: three when holding more than three tanks,
                                        // otherwise all but one; 5 tanks give 3, 3 tanks give 2.
                                        attacco.setTanksNumberToUse(attacco.getAttack().getTanksNumber() > j ? j
                                                : attacco.getAttack().getTanksNumber() - 1);
                                        // A fresh copy is passed each time; attack looks the
                                        // stored country up again from it.
                                        attacco.setDefense(attacco.getDefense().clone());
                                        response = attack(currentUtente, attacco);
                                    }
                                    attacks++;
                                }
                                // Stops once the target is eliminated or after more than three
                                // attack sequences against it in this round.
                                if (bombEnemyCampoBattaglia.isEliminated() || attacks > 3)
                                {
                                    break;
                                }
                            }
                            luckyLoop += attacks;
                            final CampoBattaglia nextEnemyCampoBattaglia = findMergeableBattle(newCampoBattaglia);
                            // Gives up when nothing could be attacked and the same target would
                            // come back, which would otherwise repeat forever.
                            if (attacks == 0 && nextEnemyCampoBattaglia == bombEnemyCampoBattaglia)
                            {
                                break;
                            }
                            bombEnemyCampoBattaglia = nextEnemyCampoBattaglia;
                        }
                        
                        // Attacco ai territori che mancano per completare una regione.
                        if (!newCampoBattaglia.isVincitore())
                        {
                            // Runs only if the previous phase conquered nothing.
                            if (!newCampoBattaglia.isTerritorioConquistato())
                            {
                                // Targets are countries that alone keep this player from owning a
                                // whole continent, tried in natural order with one attacker each.
                                final List frontier = getFreeNeighbourCountries(newCampoBattaglia);
                                while (!newCampoBattaglia.isVincitore() && !frontier.isEmpty())
                                {
                                    final Country country = (Country) frontier.get(0);
                                    
                                    final Attacco attacco = new Attacco();
                                    attacco.setAttack(null);
                                    attacco.setDefense(country.clone());
                                    synchronized (newCampoBattaglia.getCountries())
                                    {
                                        // The first owned neighbour found decides: it attacks only
                                        // if it holds more tanks than the target.
                                        for (final Country country2 : (List<Country>) newCampoBattaglia.getCountries())
                                        {
                                            if (!country.getRegion().getNeighbors().contains(country2.getRegion()))
                                            {
                                                continue;
                                            }
                                            if (country2.getTanksNumber() > country.getTanksNumber())
                                            {
                                                attacco.setAttack(country2.clone());
                                            }
                                            break;
                                        }
                                    }
                                    if (attacco.getAttack() != null)
                                    {
                                        CodeResponse response = null;
                                        while (!newCampoBattaglia.isVincitore()
                                                && attacco.getAttack().getTanksNumber() > attacco.getDefense()
                                                        .getTanksNumber())
                                        {
                                            if (response != null
                                                    && (response.getCode() != Codes.SUCCESS || "MESSAGE_TERRITORIO_CONQUISTATO"
                                                            .equals(response.getMessage())))
                                            {
                                                break;
                                            }
                                            attacco.setTanksNumberToUse(attacco.getAttack().getTanksNumber() > j ? j
                                                    : attacco.getAttack().getTanksNumber() - 1);
                                            attacco.setDefense(attacco.getDefense().clone());
                                            response = attack(currentUtente, attacco);
                                        }
                                        luckyLoop++;
                                    }
                                    
                                    // Each target is tried once, whether it was attacked or not.
                                    frontier.remove(0);
                                }
                            }
                        }
                        
                        // Attacco al confinante più debole.
                        final List frontier = partitionFrontierCountries(newCampoBattaglia, true, true);
                        if (!newCampoBattaglia.isVincitore())
                        {
                            // Third phase, only when nothing was conquered and fewer than three
                            // attack sequences have run: each frontier country with spare tanks
                            // attacks its weakest enemy neighbour.
                            if (!newCampoBattaglia.isTerritorioConquistato() && luckyLoop < 3)
                            {
                                for (final Iterator i = frontier.iterator(); i.hasNext();)
                                {
                                    final Country country = (Country) i.next();
                                    if (country.getTanksNumber() > 1)
                                    {
                                        final Attacco attacco = new Attacco();
                                        attacco.setAttack(country.clone());
                                        attacco.setDefense(null);
                                        
                                        final Country countryDa = new Country();
                                        // hh starts at the attacker's count, so only neighbours
                                        // with strictly fewer tanks qualify, and each better find
                                        // lowers the bar further.
                                        int hh = attacco.getAttack().getTanksNumber();
                                        for (final Iterator i2 = attacco.getAttack().getRegion().getNeighbors()
                                                .iterator(); i2.hasNext();)
                                        {
                                            final Regions regions = (Regions) i2.next();
                                            countryDa.setRegion(regions);
                                            final CampoBattaglia battle2 = findBattleOf(countryDa);
                                            if (battle2 == null || newCampoBattaglia == battle2)
                                            {
                                                continue;
                                            }
                                            
                                            synchronized (battle2.getCountries())
                                            {
                                                for (final Iterator i3 = battle2.getCountries().iterator(); i3
                                                        .hasNext();)
                                                {
                                                    Country country3 = (Country) i3.next();
                                                    if (country3.equals(countryDa) && country3.getTanksNumber() < hh)
                                                    {
                                                        hh = country3.getTanksNumber();
                                                        attacco.setDefense(country3.clone());
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        
                                        if (attacco.getDefense() != null)
                                        {
                                            CodeResponse response = null;
                                            while (!newCampoBattaglia.isVincitore()
                                                    && attacco.getAttack().getTanksNumber() > attacco.getDefense()
                                                            .getTanksNumber())
                                            {
                                                if (response != null
                                                        && (response.getCode() != Codes.SUCCESS || "MESSAGE_TERRITORIO_CONQUISTATO"
                                                                .equals(response.getMessage())))
                                                {
                                                    break;
                                                }
                                                attacco.setTanksNumberToUse(attacco.getAttack().getTanksNumber() > j ? j
                                                        : attacco.getAttack().getTanksNumber() - 1);
                                                attacco.setDefense(attacco.getDefense().clone());
                                                response = attack(currentUtente, attacco);
                                            }
                                            luckyLoop++;
                                        }
                                    }
                                    
                                    // Ends after a conquest, or once more than one attack sequence
                                    // has run in total.
                                    if (newCampoBattaglia.isTerritorioConquistato() || luckyLoop > 1)
                                    {
                                        break;
                                    }
                                }
                            }
                        }
                        
                        // Spostamento di carrarmati verso il confine.
                        if (!newCampoBattaglia.isVincitore())
                        {
                            // Fourth phase moves tanks at most once: first from an enclosed
                            // country with spare tanks, all but one of them, to its weakest own
                            // bordering neighbour.
                            final List enclosed = getFrontierCountries(newCampoBattaglia, false);
                            boolean moved = false;
                            if (enclosed.size() > 0)
                            {
                                final List bordering = getFrontierCountries(newCampoBattaglia, true);
                                for (final Iterator i = enclosed.iterator(); i.hasNext();)
                                {
                                    final Country country = (Country) i.next();
                                    if (country.getTanksNumber() > 1)
                                    {
                                        final Attacco attacco = new Attacco();
                                        attacco.setAttack(country);
                                        attacco.setTanksNumberToUse(attacco.getAttack().getTanksNumber() - 1);
                                        final Country neighbour = new Country();
                                        // neighbour is a reused lookup key; the target kept is the
                                        // stored bordering country with the fewest tanks.
                                        int minTanks = Integer.MAX_VALUE;
                                        for (final Iterator i2 = country.getRegion().getNeighbors().iterator(); i2
                                                .hasNext();)
                                        {
                                            neighbour.setRegion((Regions) i2.next());
                                            final CampoBattaglia battle2 = findBattleOf(neighbour);
                                            final int index = bordering.indexOf(neighbour);
                                            if (battle2 != null && newCampoBattaglia == battle2 && index != -1
                                                    && ((Country) bordering.get(index)).getTanksNumber() < minTanks)
                                            {
                                                final Country target = (Country) bordering.get(index);
                                                minTanks = target.getTanksNumber();
                                                attacco.setDefense(target.clone());
                                            }
                                        }
                                        if (attacco.getDefense() != null)
                                        {
                                            // moveTanks re-resolves both countries and applies the
                                            // same checks as a player's move.
                                            moveTanks(currentUtente, attacco);
                                            moved = true;
                                        }
                                    }
                                    if (moved)
                                    {
                                        break;
                                    }
                                }
                            }
                            // Fallback when no enclosed country could move: a frontier country
                            // sends tanks to an own frontier neighbour that holds fewer tanks.
                            if (!moved)
                            {
                                final List frontier2 = partitionFrontierCountries(newCampoBattaglia, true, true);
                                for (final Iterator i = frontier2.iterator(); i.hasNext();)
                                {
                                    final Country country = (Country) i.next();
                                    if (country.getTanksNumber() > 1)
                                    {
                                        final Attacco attacco = new Attacco();
                                        attacco.setAttack(country);
                                        final Country enemyCity = new Country();
                                        for (final Regions neighborRegions : (List<Regions>) country.getRegion()
                                                .getNeighbors())
                                        {
                                            enemyCity.setRegion(neighborRegions);
                                            final CampoBattaglia battle2 = findBattleOf(enemyCity);
                                            final int battleFieldIndex = frontier2.indexOf(enemyCity);
                                            if (battle2 != null && newCampoBattaglia == battle2
                                                    && battleFieldIndex != -1 && country.getTanksNumber()
                                                    > ((Country) frontier2.get(battleFieldIndex)).getTanksNumber())
                                            {
                                                final Country target = (Country) frontier2.get(battleFieldIndex);
                                                // carrarmati del confinante nemico più forte
                                                int maxArmee = 0;
                                                // Finds the strongest enemy next to the sending
                                                // country; own neighbours are skipped.
                                                for (final Iterator i4 = country.getRegion().getNeighbors()
                                                        .iterator(); i4.hasNext();)
                                                {
                                                    enemyCity.setRegion((Regions) i4.next());
                                                    final CampoBattaglia battle3 = findBattleOf(enemyCity);
                                                    final int k = battle3.getCountries().indexOf(enemyCity);
                                                    if (newCampoBattaglia != battle3
                                                            && ((Country) battle3.getCountries().get(k)).getTanksNumber() > maxArmee)
                                                    {
                                                        maxArmee = ((Country) battle3.getCountries()
                                                                .get(k)).getTanksNumber();
                                                    }
                                                }
                                                
                                                if (maxArmee > 0)
                                                {
                                                    // Sends a third of the margin over that enemy,
                                                    // rounded: 10 tanks against a strongest enemy of 4
                                                    // send round(6 / 3) = 2; a margin of 1 or less sends
                                                    // nothing.
                                                    final int h = Math.round((country.getTanksNumber() - maxArmee) / 3f);
                                                    if (h > 0)
                                                    {
                                                        attacco.setDefense(target.clone());
                                                        attacco.setTanksNumberToUse(h);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (attacco.getDefense() != null)
                                        {
                                            moveTanks(currentUtente, attacco);
                                            moved = true;
                                        }
                                    }
                                    if (moved)
                                    {
                                        break;
                                    }
                                }
                            }
                        }
                        
                        // Card draw after a conquest follows endTurn's rules; the card count
                        // message is sent whenever the session shows cards, even if no card was
                        // drawn.
                        if (newCampoBattaglia.isTerritorioConquistato())
                        {
                            newCampoBattaglia.setTerritorioConquistato(false);
                            if (cardsList.size() > 0)
                            {
                                if (capCardBonus(newCampoBattaglia, 1) == 1)
                                {
                                    final int c = RandomUtils.nextInt(cardsList.size());
                                    synchronized (cardsList)
                                    {
                                        synchronized (newCampoBattaglia.getCards())
                                        {
                                            newCampoBattaglia.getCards().add(cardsList.get(c));
                                            Collections.sort(newCampoBattaglia.getCards());
                                        }
                                        cardsList.remove(c);
                                    }
                                }
                            }
                            if (currentUtente.getSessione().isShowNumberOfCards())
                            {
                                final WsResponse carteCol = new WsResponse();
                                carteCol.setMessage("MESSAGE_CARTE_POSSEDUTE");
                                carteCol.getInfo().add(
                                        new InfoTyped(newCampoBattaglia.getCards().size()));
                                final Messaggio s = new Messaggio();
                                s.setUtente(currentUtente);
                                s.getCorpoMessaggioGlobal().add(carteCol);
                                getEngine().getMessageManager().send(s);
                            }
                        }
                        
                        // Passes the battle's started flag to the turn manager, as endTurn does.
                        getEngine().getTurnManager().setGameStarted(newCampoBattaglia.isGiocoIniziato());
                    }
                }
                catch (Exception e)
                {
                    // gli errori del turno automatico vengono ignorati
                }
                finally
                {
                    // Exceptions from any phase are swallowed above; this reset still runs, so
                    // later computer turns are not blocked.
                    isPlayingPC = false;
                }
                
                return true;
            }
            
            // Not played: a started game with a winner still counts as handled.
            if (checkGameStarted() && getWinner() != null)
            {
                return true;
            }
        }
        
        return false;
    }
        
    /**
     * Adds a battle.
     * @param campoBattaglia
     */
    public void addBattle(CampoBattaglia campoBattaglia)
    {
        // Every battle gets a dice statistics entry with its player's colour, which recordDiceStat
        // later finds by colour.
        campiBattagliaList.add(campoBattaglia);
        final DiceStat diceStat = new DiceStat();
        diceStat.setTanksColor(campoBattaglia.getUtente().getColore());
        diceStats.add(diceStat);
    }
    
    /**
     * Place bonus tanks in my army.
     * @param utente
     * @param detail
     * @return
     */
    public WsResponse placeTanks(final Utente utente, final List detail)
    {
        final WsResponse response = new WsResponse();
        
        // Needs the caller's turn, a non-empty list and pending bonus tanks. Each entry names a
        // country and, in its reload field, how many tanks to add there.
        if (getEngine().getTurnManager().isTurnOf(utente) && detail != null && detail.size() > 0)
        {
            final CampoBattaglia campoBattaglia = findBattleByUtente(utente);
            if (campoBattaglia != null && campoBattaglia.getCarrarmatiBonus() > 0)
            {
                if (!campoBattaglia.isLogout() && !isPlayingPC)
                {
                    campoBattaglia.setAttivo(true);
                    getEngine().getTurnManager().setActive(utente, true);
                }
                
                final List reloader = new ArrayList();
                for (Country reload : (List<Country>)detail) {
                    
                    // An entry asking for more than the remaining bonus is skipped whole rather
                    // than applied in part; entries naming countries the player does not own are
                    // skipped as well.
                    if (campoBattaglia.getCarrarmatiBonus()>= reload.getReload()) {
                        
                        for (Country country : (List<Country>) campoBattaglia.getCountries()) {
                            
                            if (country.equals(reload)) {
                                // Tanks pass one at a time from the bonus onto the stored country.
                                for (int i=0; i<reload.getReload(); i++) {
                                    campoBattaglia.setCarrarmatiBonus(campoBattaglia.getCarrarmatiBonus() - 1);
                                    country.setTanksNumber(country.getTanksNumber() + 1);
                                }
                                country.setTanksColor(campoBattaglia.getUtente().getColore());

                                // When the entry is a separate copy it is updated to match, so the
                                // clone echoed back shows the new count; when it is the stored
                                // country itself, as from placeReinforcements, its count is
                                // already raised.
                                if (country!=reload) {
                                    reload.setTanksColor(campoBattaglia.getUtente().getColore());
                                    reload.setTanksNumber(reload.getTanksNumber() + reload.getReload());
                                }
                                
                                reloader.add(reload.clone());
                                break;
                            }
                        }
                    }
                }
                // Success, and the message to players, come only once the whole bonus is spent; a
                // partial placement leaves the response code unset here and sends nothing.
                if (campoBattaglia.getCarrarmatiBonus() == 0)
                {
                    response.setCode(Codes.SUCCESS);
                    response.setMessage("MESSAGE_CARRARMATI_BONUS_FINITI");
                    response.getInfo().add(new InfoTyped(reloader));
                }
                
                if (response.getCode() == Codes.SUCCESS)
                {
                    final Messaggio s = new Messaggio();
                    s.setUtente(utente);
                    s.getCorpoMessaggioGlobal().add(response);
                    if (campoBattaglia.isAttivo())
                        s.setCorpoMessaggio(utente.getId());
                    getEngine().getMessageManager().send(s);
                }
            }
            else
            {
                response.setCode(Codes.WARNING);
                response.setMessage("MESSAGE_CARRARMATO_NON_POSIZIONATO_SU_TERRITORIO");
            }
        }
        else
        {
            response.setCode(Codes.WARNING);
            response.setMessage("MESSAGE_TEMPO_TURNO_FINITO");
        }
        
        return response;
    }
    
    /**
     * Auto place the initial tanks of a player on its frontier.
     * @param playerBattle can be null and in this case it will take all computer players.
     */
    public void distributeTanks(final CampoBattaglia playerBattle)
    {
        // The target per player is getBaseTanks; tanks already on the player's countries count
        // toward it.
        final int addTanks = getBaseTanks();
        int atRrnks = 0;
        // Null means every computer player: each is topped up round-robin over its frontier, one
        // tank per bordering country per pass, and is marked as started.
        if (playerBattle == null)
        {
            synchronized (campiBattagliaList)
            {
                for (Iterator i = campiBattagliaList.iterator(); i.hasNext();)
                {
                    final CampoBattaglia nextBattle = (CampoBattaglia) i.next();
                    if (!nextBattle.getUtente().isComputer())
                    {
                        continue;
                    }
                    
                    atRrnks = 0;
                    for (final Country country : (List<Country>) nextBattle.getCountries())
                    {
                        atRrnks += country.getTanksNumber();
                    }
                    final List neighbours2 = getFrontierCountries(nextBattle, true);
                    
                    while (atRrnks < addTanks)
                    {
                        // Example: a target of 20 with 7 already on the board adds 13, and the
                        // pending bonus drops by the same 13.
                        for (final Iterator i2 = neighbours2.iterator(); i2.hasNext() && atRrnks < addTanks;)
                        {
                            final Country country = (Country) i2.next();
                            country.setTanksNumber(country.getTanksNumber() + 1);
                            nextBattle.setCarrarmatiBonus(nextBattle.getCarrarmatiBonus() - 1);
                            atRrnks++;
                        }
                    }
                    nextBattle.setGiocoIniziato(true);
                }
            }
        }
        else
        {
            for (Iterator i = playerBattle.getCountries().iterator(); i.hasNext();)
            {
                final Country country = (Country) i.next();
                atRrnks += country.getTanksNumber();
            }
            
            // For a single player the changes are also collected as copies, one per touched
            // country, each with its final count and the tanks added in reload, then sent to that
            // player.
            final List reloadedCountries = new ArrayList();
            final List neighbours2 = getFrontierCountries(playerBattle, true);
            
            while (atRrnks < addTanks)
            {
                for (final Iterator i2 = neighbours2.iterator(); i2.hasNext() && atRrnks < addTanks;)
                {
                    final Country j = (Country) i2.next();
                    j.setTanksNumber(j.getTanksNumber() + 1);
                    playerBattle.setCarrarmatiBonus(playerBattle.getCarrarmatiBonus() - 1);
                    atRrnks++;
                    if (!reloadedCountries.contains(j))
                    {
                        reloadedCountries.add(j.clone());
                    }
                    // The copy is found again through equality with the stored country; its count
                    // and reload are brought up to date after each added tank.
                    Country reloadedCountry = (Country) reloadedCountries.get(reloadedCountries.indexOf(j));
                    reloadedCountry.setTanksNumber(j.getTanksNumber());
                    reloadedCountry.setReload(reloadedCountry.getReload() + 1);
                }
            }
            playerBattle.setGiocoIniziato(true);
                
            final WsResponse response = new WsResponse();
            response.setCode(Codes.SUCCESS);
            response.setMessage("MESSAGE_CARRARMATI_POSIZIONATI");
            response.getInfo().add(new InfoTyped(reloadedCountries));
            
            final Messaggio s2 = new Messaggio();
            s2.setUtente(playerBattle.getUtente());
            s2.getCorpoMessaggioGlobal().add(response);
            getEngine().getMessageManager().send(s2);
        }
    }
    
    /**
     * Place the tanks at the first turn.
     * @param currentUtente
     * @param detail the countries with the tanks to add
     */
    public WsResponse placeInitialTanks(final Utente currentUtente, final List detail)
    {
        final WsResponse response = new WsResponse();
        
        if (getEngine().getTurnManager().isTurnOf(currentUtente) && detail != null && detail.size() > 0)
        {
            final CampoBattaglia campoBattaglia = findBattleByUtente(currentUtente);
            if (campoBattaglia != null && campoBattaglia.getCarrarmatiBonus() > 0)
            {
                if (!campoBattaglia.isLogout() && !isPlayingPC)
                {
                    campoBattaglia.setAttivo(true);
                    getEngine().getTurnManager().setActive(currentUtente, true);
                }
                
                // The remaining bonus is recomputed as the target minus tanks already placed, so
                // the client cannot place more than is left. Reaching the target, even before this
                // call, marks the player as started.
                final int addTanks = getBaseTanks();
                int atRrnks = 0;
                for (final Iterator i = campoBattaglia.getCountries().iterator(); i.hasNext();)
                {
                    final Country j = (Country) i.next();
                    atRrnks += j.getTanksNumber();
                }
                if (atRrnks >= addTanks)
                {
                    campoBattaglia.setCarrarmatiBonus(0);
                    campoBattaglia.setGiocoIniziato(true);
                    response.setCode(Codes.SUCCESS);
                    response.setMessage("MESSAGE_CARRARMATI_POSIZIONATI");
                }
                else
                {
                    final List reloader = new ArrayList();
                    campoBattaglia.setCarrarmatiBonus(addTanks - atRrnks);
    
                    // Entries follow the same rules as in placeTanks: skipped whole if asking too
                    // much or naming a country the player does not own.
                    for (Country reload : (List<Country>)detail) {
                        
                        if (campoBattaglia.getCarrarmatiBonus() >= reload.getReload()) {
                            
                            for (Country country : (List<Country>) campoBattaglia.getCountries()) {
                                
                                if (country.equals(reload)) {
                                    for (int i=0; i<reload.getReload(); i++) {
                                        campoBattaglia.setCarrarmatiBonus(campoBattaglia.getCarrarmatiBonus() - 1);
                                        country.setTanksNumber(country.getTanksNumber() + 1);
                                    }
                                    country.setTanksColor(campoBattaglia.getUtente().getColore());
    
                                    if (country!=reload) {
                                        reload.setTanksColor(campoBattaglia.getUtente().getColore());
                                        reload.setTanksNumber(reload.getTanksNumber() + reload.getReload());
                                    }
                                    
                                    reloader.add(reload.clone());
                                    break;
                                }
                            }
                        }
                    }
                    
                    if (campoBattaglia.getCarrarmatiBonus() == 0)
                    {
                        campoBattaglia.setGiocoIniziato(true);
                        response.setCode(Codes.SUCCESS);
                        response.setMessage("MESSAGE_CARRARMATI_POSIZIONATI");
                    }
                    else
                    {
                        // Placement not finished: info carries the tanks still to place, followed
                        // by the echoed entries.
                        response.setCode(Codes.SUCCESS);
                        response.setMessage("MESSAGE_CARRARMATO_POSIZIONATO_SU_TERRITORIO");
                        response.getInfo().add(
                                new InfoTyped(campoBattaglia.getCarrarmatiBonus()));
                    }
                    response.getInfo().add(new InfoTyped(reloader));
                }
                
                if (response.getCode() == Codes.SUCCESS)
                {
                    final Messaggio s = new Messaggio();
                    s.setUtente(currentUtente);
                    s.getCorpoMessaggioGlobal().add(response);
                    if (campoBattaglia.isAttivo())
                        s.setCorpoMessaggio(currentUtente.getId());
                    getEngine().getMessageManager().send(s);
                }
            }
            else
            {
                response.setCode(Codes.WARNING);
                response.setMessage("MESSAGE_CARRARMATO_NON_POSIZIONATO_SU_TERRITORIO");
            }
        }
        else
        {
            response.setCode(Codes.WARNING);
            response.setMessage("MESSAGE_TEMPO_TURNO_FINITO");
        }
        
        return response;
    }
    
    @Override
    public ManagerBattaglia clone() {
        // Battles and cards are copied one by one into the new instance's lists; map, multiplier
        // and flags are copied by value. Dice statistics and maxTotalTanksNumber are not set here.
        final ManagerBattaglia clone = (ManagerBattaglia) newInstanceWithEngine(getClass());
        if (campiBattagliaList != null) {
            synchronized (campiBattagliaList) {
                for (final Iterator i = campiBattagliaList.iterator(); i.hasNext();) {
                    final CampoBattaglia b = (CampoBattaglia) i.next();
                    clone.campiBattagliaList.add(b.clone());
                }
            }
        }
        if (cardsList != null) {
            synchronized (cardsList) {
                for (final Iterator i = cardsList.iterator(); i.hasNext();) {
                    final Card c = (Card) i.next();
                    clone.cardsList.add(c.clone());
                }
            }
        }
        clone.defaultMultiplierForMaxTankNumber = this.defaultMultiplierForMaxTankNumber;
        clone.isGiocoIniziato = this.isGiocoIniziato;
        clone.isPlayingPC = this.isPlayingPC;
        clone.map = this.map;
        
        return clone;
    }
    
    /**
     * Assigns objectives and countries to the players and places the initial tanks of the computer players.
     * @param addTanksAtRandom flag passed to the objectives list
     */
    public boolean initializeBattles(final boolean addTanksAtRandom)
    {
        // Objectives are drawn at random and removed from the pool, so no two players share one
        // and the pool must hold at least as many as there are battles. Each battle's hand and
        // countries are cleared and its bonus set to the full base tanks.
        final int addTanks = getBaseTanks();
        ObjectivesList objectives = new ObjectivesList(map, addTanksAtRandom);
        
        synchronized (campiBattagliaList)
        {
            for (Iterator i = campiBattagliaList.iterator(); i.hasNext();)
            {
                final CampoBattaglia battle = (CampoBattaglia) i.next();
                final int a = RandomUtils.nextInt(objectives.size());
                battle.getCountries().clear();
                battle.getCards().clear();
                battle.setObiettivo(objectives.get(a));
                battle.setCarrarmatiBonus(addTanks);
                objectives.remove(a);
            }
        }
        
        final List freeCountries = new ArrayList();
        // Every level-2 region becomes a free country with one tank; the tanks cap comes from the
        // same count times 2.75.
        final List children = map.getChildrenAtLevel(2);
        maxTotalTanksNumber = Math.round(children.size() * 2.75f);
        for (Iterator i = children.iterator(); i.hasNext();) {
            final Country country = new Country((Regions) i.next());
            country.setTanksNumber(1);
            freeCountries.add(country);
        }
        synchronized (campiBattagliaList) {
            // Deals countries round-robin, one random free country per battle per pass, until none
            // are left; a pass ends early when the countries run out.
            while (freeCountries.size() > 0)
            {
                for (final CampoBattaglia battle : campiBattagliaList)
                {
                    if (freeCountries.size() == 0)
                    {
                        break;
                    }
                    boolean assigned = false;
                    boolean unassigned = false;
                    int rc = 0;
                    int pc = 0;
                    while (!assigned)
                    {
                        rc = RandomUtils.nextInt(freeCountries.size());
                        final Country nextCity = (Country) freeCountries.get(rc);

                        // Evito di assegnare più della metà dei territori di una regione allo stesso giocatore.
                        final List cities = Regions.valueOf(nextCity.getRegion().getMap() +
                                "_" + nextCity.getRegion().getRegion()).getChildren();
                        // The continent constant is found by joining the map and region names with
                        // an underscore. A country is accepted if, counting it, the player would
                        // hold at most half the continent, rounded: 5 countries allow 3, 4 allow
                        // 2.
                        int sum = 0;
                        for (final Regions regions : (List<Regions>) cities)
                        {
                            if (battle.getCountries().contains(new Country(regions)))
                            {
                                sum++;
                            }
                        }
                        sum++;
                        assigned = sum <= Math.round(cities.size() / 2f);
                        
                        // Dopo troppi tentativi scambio il territorio con quello di un altro giocatore.
                        if (!assigned && pc > 5)
                        {
                            // From the seventh try on, the free country goes to a random other
                            // battle, which in exchange gives up a random country of a different
                            // continent to this battle; that country keeps its tanks and takes
                            // this battle's colour.
                            CampoBattaglia campoBattaglia2 = null;
                            while (campoBattaglia2 == null || campoBattaglia2 == battle)
                            {
                                campoBattaglia2 = campiBattagliaList.get(RandomUtils.nextInt(campiBattagliaList.size()));
                            }

                            Country cityOut = null;
                            while (cityOut == null ||
                                    cityOut.getRegion().getRegion().equals(nextCity.getRegion().getRegion()))
                            {
                                cityOut = (Country) campoBattaglia2.getCountries().get(RandomUtils.nextInt(campoBattaglia2.getCountries().size()));
                            }
                            campoBattaglia2.getCountries().remove(cityOut);

                            battle.setCarrarmatiBonus(battle.getCarrarmatiBonus() - 1);
                            cityOut.setTanksColor(battle.getUtente().getColore());
                            battle.getCountries().add(cityOut);

                            ((Country) freeCountries.get(rc)).setTanksColor(campoBattaglia2.getUtente().getColore());
                            campoBattaglia2.getCountries().add((Country) freeCountries.get(rc));

                            freeCountries.remove(rc);
                            assigned = true;
                            unassigned = true;
                        }
                        pc++;
                    }

                    // Normal case: the drawn country joins this battle and one tank of its bonus
                    // counts as placed there.
                    if (!unassigned)
                    {
                        battle.setCarrarmatiBonus(battle.getCarrarmatiBonus() - 1);
                        ((Country) freeCountries.get(rc)).setTanksColor(battle.getUtente().getColore());
                        battle.getCountries().add((Country) freeCountries.get(rc));
                        freeCountries.remove(rc);
                    }
                }
            }
        }
        
        // Computer players then receive their remaining initial tanks.
        distributeTanks(null);
		
		return true;
	}
	
	/**
	 * Attack an enemy territory.
	 * @param utente
	 * @param attacco
	 */
    public FuocoResponse attack(final Utente utente, final Attacco attacco)
    {
        final FuocoResponse response = new FuocoResponse();
        
        if (getEngine().getTurnManager().isTurnOf(utente) && attacco != null)
        {
            response.setAttacco(attacco);
            
            // The caller's countries serve only as keys to find the owning battles; they are then
            // replaced by the stored objects.
            final CampoBattaglia challenger = findBattleOf(attacco.getAttack());
            final CampoBattaglia defender = findBattleOf(attacco.getDefense());
        
            if (challenger != null && defender != null)
            {
                if (!challenger.isLogout() && !isPlayingPC)
                {
                    challenger.setAttivo(true);
                    getEngine().getTurnManager().setActive(utente, true);
                }
                
                final TanksColor atfortrn = attacco.getAttack().getTanksColor();
                final TanksColor dffortrn = attacco.getDefense().getTanksColor();
                
                Country atCity;
                Country dfCity = null;
                final List bc = challenger.getCountries();
                synchronized (bc)
                {
                    final int x = bc.indexOf(attacco.getAttack());
                    atCity = x == -1 ? null : (Country) bc.get(x);
                }
                
                final List bd = defender.getCountries();
                synchronized (bd)
                {
                    final int y = bd.indexOf(attacco.getDefense());
                    if (y != -1)
                    {
                        dfCity = (Country) bd.get(y);
                    }
                }
                attacco.setAttack(atCity);
                attacco.setDefense(dfCity);
                
                // A valid attack needs the attacker to own the source but not the target, commit
                // at least one tank, attack a neighbour, and keep at least one tank back in the
                // source.
                if (atCity != null && dfCity != null
                        && utente.equals(challenger.getUtente())
                        && !utente.equals(defender.getUtente())
                        && attacco.getTanksNumberToUse() > 0
                        && atCity.getRegion().getNeighbors().contains(dfCity.getRegion())
                        && atCity.getTanksNumber() > attacco.getTanksNumberToUse())
                {
                    // Marks that an attack was made; exchangeCards refuses trades for the rest of
                    // the turn.
                    challenger.setAttaccoSferrato(true);
                    
                    response.setEsitoAttacco(resolveBattle(attacco, challenger, defender));
                    if (response.getEsitoAttacco() != null)
                    {
                        final Codes codes = Codes.SUCCESS;
                        response.setCode(codes);
                        response.setMessage("MESSAGE_ATTACCO_RIUSCITO");
                        
                        // Defender losses come off first; a surviving defender means the
                        // attacker's losses come off too, never below one tank.
                        dfCity.setTanksNumber(dfCity.getTanksNumber() -
                                response.getEsitoAttacco().getDefenseLoses());
                        if (dfCity.getTanksNumber() > 0)
                        {
                            atCity.setTanksNumber(Math.max(1, atCity.getTanksNumber() -
                                    response.getEsitoAttacco().getAttackLoses()));
                            
                            atCity.setTanksColor(challenger.getUtente().getColore());
                            dfCity.setTanksColor(defender.getUtente().getColore());
                        }
                        else
                        {
                            // Conquest needs the defender's tanks to be all in play, at most
                            // three, with every compared die against it, so attacker losses are
                            // always zero here. The committed tanks move in: 6 tanks committing 3
                            // leave 3 behind and put 3 in the conquered country.
                            response.setCode(codes);
                            response.setMessage("MESSAGE_TERRITORIO_CONQUISTATO");
                            
                            challenger.setTerritorioConquistato(true);
                            
                            // I carrarmati usati nell'attacco occupano il territorio conquistato.
                            atCity.setTanksNumber(Math.max(1, atCity.getTanksNumber() -
                                    attacco.getTanksNumberToUse()));
                            dfCity.setTanksNumber(Math.max(1, attacco.getTanksNumberToUse()));

                            atCity.setTanksColor(challenger.getUtente().getColore());
                            dfCity.setTanksColor(challenger.getUtente().getColore());
                            
                            // The same Country object changes owner: added to the attacker's list
                            // before leaving the defender's.
                            challenger.getCountries().add(dfCity);
                            defender.getCountries().remove(dfCity);
                        }
                            
                        // Info order: dice counts, country snapshots after the roll, losses, then
                        // the colours from before the attack.
                        response.getInfo().add(new InfoTyped(response.getEsitoAttacco().getAttackDice().size()));
                        response.getInfo().add(new InfoTyped(response.getEsitoAttacco().getDefenseDice().size()));
                        response.getInfo().add(new InfoTyped(atCity.clone()));
                        response.getInfo().add(new InfoTyped(dfCity.clone()));
                        
                        response.getInfo().add(new InfoTyped(response.getEsitoAttacco().getAttackLoses()));
                        response.getInfo().add(new InfoTyped(response.getEsitoAttacco().getDefenseLoses()));
                        response.getInfo().add(new InfoTyped(atfortrn));
                        response.getInfo().add(new InfoTyped(dffortrn));
                    }
                    
                    // Il difensore è stato eliminato: le sue carte passano all'attaccante.
                    if (defender.getCountries().size() == 0)
                    {
                        // Locks both hands, then the deck. When the hand limit would be exceeded
                        // only the allowed number of random cards move and the rest return to the
                        // deck; otherwise the whole hand moves.
                        synchronized (challenger.getCards())
                        {
                            synchronized (defender.getCards())
                            {
                                int contogiusicuro = capCardBonus(challenger, defender.getCards().size());
                                if (contogiusicuro < defender.getCards().size())
                                {
                                    for (; contogiusicuro > 0; contogiusicuro--)
                                    {
                                        final Card card =
                                                (Card) defender.getCards().remove(RandomUtils.nextInt(defender.getCards().size()));
                                        challenger.getCards().add(card);
                                    }
                                    synchronized (cardsList)
                                    {
                                        while (defender.getCards().size() > 0)
                                        {
                                            cardsList.add((Card) defender.getCards().remove(0));
                                        }
                                    }
                                    final WsResponse carteCol = new WsResponse();
                                    carteCol.setMessage("MESSAGE_CARTE_BONUS_LIMITATE");
                                    carteCol.getInfo().add(new InfoTyped(getMaxCardsPerPlayer()));
                                    final Messaggio s2 = new Messaggio();
                                    s2.setUtente(utente);
                                    s2.getCorpoMessaggioGlobal().add(carteCol);
                                    getEngine().getMessageManager().send(s2);
                                }
                                else
                                {
                                    challenger.getCards().addAll(defender.getCards());
                                    defender.getCards().clear();
                                }
                                Collections.sort(challenger.getCards());
                                // Records the eliminating player's username; isObjectiveReached
                                // and the scoring below read it.
                                defender.setEliminatoDa(challenger.getUtente().getProfile().getUsername());
                            }
                        }
                        
                        final WsResponse carteCol = new WsResponse();
                        carteCol.setMessage("MESSAGE_GIOCATORE_ELIMINATO");
                        carteCol.getInfo().add(new InfoTyped(defender.getUtente().getProfile().getUsername()));
                        carteCol.getInfo().add(new InfoTyped(defender.getEliminatoDa()));
                        final Messaggio s2 = new Messaggio();
                        s2.getCorpoMessaggioGlobal().add(carteCol);
                        // Sent without a recipient user, unlike the other messages in this method.
                        getEngine().getMessageManager().send(s2);

                        if (utente.getSessione().isShowNumberOfCards())
                        {
                            final WsResponse carteCol2 = new WsResponse();
                            carteCol2.setMessage("MESSAGE_CARTE_POSSEDUTE");
                            carteCol2.getInfo().add(new InfoTyped(challenger.getCards().size()));
                            response.getCodeResponses().add(carteCol2);
                            final Messaggio s3 = new Messaggio();
                            s3.setUtente(utente);
							s3.getCorpoMessaggioGlobal().add(carteCol2);
							getEngine().getMessageManager().send(s3);
						}
                    }
                    
                    // Checked after every valid attack, whether or not a country was conquered.
                    challenger.setVincitore(isObjectiveReached(challenger, defender));

                    // In caso di vittoria viene calcolato il punteggio di ogni giocatore.
                    if (challenger.isVincitore())
                    {
                        synchronized (campiBattagliaList)
                        {
                            final Map conqueredArmies = new HashMap();
                            int totalMoreli = 0;
                            int totalArmies = 0;
                            // Outside tournaments: counts active human players and every other
                            // battle, computers and logged-out players alike, and tallies
                            // eliminations per eliminating username.
                            if (!getEngine().getSessione().isTorneo())
                            {
                                for (final Iterator i = campiBattagliaList.iterator(); i.hasNext();)
                                {
                                    final CampoBattaglia nextBattle = (CampoBattaglia) i.next();
                                    if (!nextBattle.isLogout() && !nextBattle.getUtente().isComputer())
                                    {
                                        totalMoreli++;
                                    }
                                    else
                                    {
                                        totalArmies++;
                                    }
                                    
                                    if (nextBattle.isEliminated())
                                    {
                                        Integer score = (Integer) conqueredArmies.get(
                                                nextBattle.getEliminatoDa());
                                        if (score == null)
                                        {
                                            score = 0;
                                        }
                                        conqueredArmies.put(nextBattle.getEliminatoDa(),
                                                score + 1);
                                    }
                                }
                            }
                            
                            for (final Iterator i = campiBattagliaList.iterator(); i.hasNext();)
                            {
                                final CampoBattaglia nextBattle = (CampoBattaglia) i.next();
                                int score = 0;
                                if (!getEngine().getSessione().isTorneo())
                                {
                                    Integer score2 = (Integer) conqueredArmies.get(nextBattle
                                            .getUtente().getProfile().getUsername());
                                    if (score2 == null)
                                    {
                                        score2 = 0;
                                    }
                                    
                                    // Example: 3 humans and 1 other, a winner with one elimination
                                    // and 20 countries scores 3 * 10 + 2 + 1 + 20 = 53; a loser
                                    // still playing with 10 countries and no eliminations scores 3
                                    // + 1 + 10 = 14; logged-out players score 0.
                                    if (nextBattle.isVincitore())
                                    {
                                        score = ((Math.max(1, totalMoreli) * 10) + score2 * 2 +
                                                totalArmies + nextBattle
                                                .getCountries().size());
                                    }
                                    else if (!nextBattle.isLogout())
                                    {
                                        score = ((score2 * 2) + totalMoreli +
                                                totalArmies + nextBattle
                                                .getCountries().size());
                                    }
                                }
                                else
                                {
                                    // Tournament: the score is the sum of neighbour counts over
                                    // the owned countries, the same rule for every player.
                                    synchronized (nextBattle.getCountries())
                                    {
                                        for (final Iterator i2 = nextBattle.getCountries().iterator(); i2
                                                .hasNext();)
                                        {
                                            final Country nextCity = (Country) i2.next();
                                            score += nextCity.getRegion().getNeighbors().size();
                                        }
                                    }
                                }
                                // Stored in each profile's extras under score.
                                nextBattle.getUtente().getProfile().putExtra("score", score);
                            }
                        }
                        
                        response.setCode(Codes.SUCCESS);
                        response.setMessage("MESSAGE_VITTORIA");
                    }
                    
                    // Broadcast only on success; a failed attack just returns its warning.
                    if (response.getCode() == Codes.SUCCESS)
                    {
                        final Messaggio s2 = new Messaggio();
                        s2.setUtente(utente);
                        s2.getCorpoMessaggioGlobal().add(response);
                        if (challenger.isAttivo())
                        {
                            s2.setCorpoMessaggio(utente.getId());
                        }
                        getEngine().getMessageManager().send(s2);
                    }
                }
                else
                {
                    response.setCode(Codes.WARNING);
                    response.setMessage("MESSAGE_ATTACCO_NON_RIUSCITO");
                }
            }
            else
            {
                response.setCode(Codes.WARNING);
                response.setMessage("MESSAGE_ATTACCO_NON_RIUSCITO");
            }
        }
        else
        {
            response.setCode(Codes.WARNING);
            response.setMessage("MESSAGE_TEMPO_TURNO_FINITO");
        }
        
        return response;
    }
    
    /**
     * @return a copy of the battles list
     */
    public List getBattleList()
    {
        // The copy holds the same battle objects; iterating it needs no lock, though the battles
        // themselves are still shared.
        synchronized (this.campiBattagliaList)
        {
            return new ArrayList(campiBattagliaList);
        }
    }
    
    /**
     * @param country
     * @return the battle owning the country, or null
     */
    public CampoBattaglia findBattleOf(final Country country)
    {
        // Linear scan returning the first battle whose countries contain an equal Country; a
        // country nobody owns, or null, gives null.
        if (country != null)
        {
            synchronized (this.campiBattagliaList)
            {
                for (final Iterator i = campiBattagliaList.iterator(); i.hasNext();)
                {
                    final CampoBattaglia campoBattaglia = (CampoBattaglia) i.next();
                    if (campoBattaglia.getCountries().contains(country))
                    {
                        return campoBattaglia;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * @param utente
     * @return the battle of the user, or null
     */
    public CampoBattaglia findBattleByUtente(final Utente utente)
    {
        // Linear scan by user equality; null, or a user without a battle, gives null.
        if (utente != null)
        {
            synchronized (this.campiBattagliaList)
            {
                for (final Iterator i = campiBattagliaList.iterator(); i.hasNext();)
                {
                    final CampoBattaglia campoBattaglia = (CampoBattaglia) i.next();
                    if (campoBattaglia.getUtente().equals(utente))
                    {
                        return campoBattaglia;
                    }
                }
            }
        }
        
        return null;
    }
    
    public WsResponse startTurn(final Utente utente)
    {
        final WsResponse response = new WsResponse();
        final CampoBattaglia newCampoBattaglia = findBattleByUtente(utente);
        // Three cases: before the player has placed initial tanks, the bonus is set to what
        // remains of getBaseTanks; in turn 1 with reinforcements off, nothing is given; otherwise
        // the regular reinforcement applies.
        if (getEngine().getTurnManager().isTurnOf(utente) && newCampoBattaglia != null)
        {
            if (!newCampoBattaglia.isGiocoIniziato())
            {
                // Primo turno: i carrarmati bonus sono quelli iniziali ancora da posizionare.
                final int addTanks = getBaseTanks();
                int atRrnks = 0;
                for (final Country country : (List<Country>) newCampoBattaglia.getCountries())
                {
                    atRrnks += country.getTanksNumber();
                }
                newCampoBattaglia.setCarrarmatiBonus(Math.max(0, addTanks - atRrnks));
                response.setCode(Codes.WARNING);
                response.setMessage("MESSAGE_PRIMO_TURNO");
            }
            else if (!getEngine().getSessione().isRinforzi() && getEngine().getTurnManager().getTurnNumber() <= 1)
            {
                response.setCode(Codes.WARNING);
                response.setMessage("MESSAGE_PRIMO_TURNO");
            }
            else
            {
                final int gettone = getEngine().getTurnManager().getTurnNumber();
                // Reinforcements are granted once per turn number; a repeat call in the same turn
                // changes nothing and still returns success.
                if (gettone > newCampoBattaglia.getNumeroTurnoBonusPresi())
                {
                    // Un carrarmato ogni tre territori più il bonus dei continenti posseduti.
                    final int storicoRinforziTerritori = newCampoBattaglia.getCountries().size() / 3;
                    // Example: 14 countries give 14 / 3 = 4 tanks, plus getContinentBonus for each
                    // continent fully owned.
                    int rinforzi = storicoRinforziTerritori + 0;

                    for (final Regions zona : (List<Regions>) map.getChildren())
                    {
                        boolean foundatus = true;
                        for (final Iterator i = zona.getChildren().iterator(); i.hasNext();)
                        {
                            final Regions nextZona = (Regions) i.next();
                            final Country city = new Country(nextZona);
                            if (!newCampoBattaglia.getCountries().contains(city))
                            {
                                foundatus = false;
                                break;
                            }
                        }
                        if (foundatus)
                        {
                            final int g1 = getContinentBonus(zona);
                            rinforzi += g1;
                            
                            final WsResponse info = new WsResponse();
                            info.setMessage("MESSAGE_CARRARMATI_BONUS_CONTINENTI");
                            info.getInfo().add(new InfoTyped(g1));
                            info.getInfo().add(new InfoTyped(zona));
                            response.getCodeResponses().add(info);
                        }
                    }
                    
                    // The total may be cut by the session tanks cap; the message then says the
                    // bonus was limited.
                    final int y = capTanksByTotal(newCampoBattaglia, rinforzi);
                    WsResponse c2 = new WsResponse();
                    if (y < rinforzi)
                    {
                        c2.setMessage("MESSAGE_CARRARMATI_BONUS_TERRITORI_LIMITATO");
                        rinforzi = y;
                    }
                    else
					{
                        c2.setMessage("MESSAGE_CARRARMATI_BONUS_TERRITORI");
					}
                    c2.getInfo().add(new InfoTyped(rinforzi));
                    c2.getInfo().add(new InfoTyped(storicoRinforziTerritori));
                    c2.getInfo().add(new InfoTyped(
                            newCampoBattaglia.getCountries().size()));
                    // Inserted first, so the territory summary comes before the continent entries.
                    response.getCodeResponses().add(0, c2);
                    
                    // Replaces any bonus left over rather than adding to it.
                    newCampoBattaglia.setCarrarmatiBonus(rinforzi);
                    newCampoBattaglia.setNumeroTurnoBonusPresi(gettone);
                    
                    if (utente.getSessione().isShowNumberOfCards())
                    {
                        final WsResponse carteCol = new WsResponse();
                        carteCol.setMessage("MESSAGE_CARTE_POSSEDUTE");
                        carteCol.getInfo().add(new InfoTyped(newCampoBattaglia.getCards().size()));
                        response.getCodeResponses().add(carteCol);
					}
					
					final Messaggio s = new Messaggio();
					s.setUtente(utente);
					s.getCorpoMessaggioGlobal().addAll(response.getCodeResponses());
					getEngine().getMessageManager().send(s);
				}
				
				response.setCode(Codes.SUCCESS);
				response.setMessage("MESSAGE_CARRARMATI_POSIZIONATI");
			}
		} else {
			response.setCode(Codes.WARNING);
			response.setMessage("MESSAGE_TEMPO_TURNO_FINITO");
		}
		
		return response;
	}
	
	public CampoBattagliaResponse exchangeCards(final Utente utente, final List cards)
	{
        final CampoBattagliaResponse response = new CampoBattagliaResponse();
        
        final CampoBattaglia newCampoBattaglia = findBattleByUtente(utente);
        if (getEngine().getTurnManager().isTurnOf(utente) && newCampoBattaglia != null && cards != null)
        {
            if (!newCampoBattaglia.isLogout() && !isPlayingPC)
            {
                newCampoBattaglia.setAttivo(true);
                getEngine().getTurnManager().setActive(utente, true);
            }
            
            // Trades are allowed from turn 2 on, and only before the player's first attack in the
            // turn.
            if (getEngine().getTurnManager().getTurnNumber() > 1)
            {
                if (!newCampoBattaglia.isAttaccoSferrato())
                {
                    // getTradeBonus gives the tanks the set is worth; 0 or less means the set is
                    // not a valid combination.
                    final int contogiusicuro =
                            CardsList.getTradeBonus(map, newCampoBattaglia, cards);
                    if (contogiusicuro > 0)
                    {
                        // The cap may shrink the bonus; a result of zero refuses the trade and the
                        // cards stay in hand.
                        final int y = capTanksByTotal(newCampoBattaglia, contogiusicuro);
                        if (y > 0)
                        {
                            synchronized (cardsList)
                            {
                                synchronized (newCampoBattaglia.getCards())
                                {
                                    // Traded cards go back into the deck, where later draws can
                                    // pick them.
                                    for (final Iterator i = cards.iterator(); i.hasNext();)
                                    {
                                        final Card crd = (Card) i.next();
                                        newCampoBattaglia.getCards().remove(crd);
                                        cardsList.add(crd);
                                    }
                                }
                            }
                            newCampoBattaglia.setCarrarmatiBonus(newCampoBattaglia.getCarrarmatiBonus()+ y);
                            
                            response.setCode(Codes.SUCCESS);
                            response.setMessage("MESSAGE_CARRARMATI_BONUS_CARTE");
                            response.getInfo().add(new InfoTyped(y));
                            response.setCarrarmatiBonus(
                                    newCampoBattaglia.getCarrarmatiBonus());
                            
                            final Messaggio s = new Messaggio();
                            s.setUtente(utente);
                            s.getCorpoMessaggioGlobal().add(response);
                            if (newCampoBattaglia.isAttivo())
                                s.setCorpoMessaggio(utente.getId());
                            getEngine().getMessageManager().send(s);
                            
                            if (utente.getSessione().isShowNumberOfCards())
                            {
                                final WsResponse carteCol = new WsResponse();
                                carteCol.setMessage("MESSAGE_CARTE_POSSEDUTE");
                                carteCol.getInfo().add(
                                        new InfoTyped(newCampoBattaglia.getCards().size()));
                                final Messaggio s2 = new Messaggio();
                                s2.setUtente(utente);
                                s2.getCorpoMessaggioGlobal().add(carteCol);
                                getEngine().getMessageManager().send(s2);
                            }
                        }
                        else
                        {
                            response.setCode(Codes.WARNING);
                            response.setMessage("MESSAGE_CARRARMATI_BONUS_CARTE_LIMITATO");
                            response.getInfo().add(new InfoTyped(maxTotalTanksNumber));
                        }
                    }
                    else
                    {
                        response.setCode(Codes.WARNING);
                        response.setMessage("MESSAGE_COMBINAZIONE_NON_VALIDA");
                    }
                }
                else
                {
                    response.setCode(Codes.WARNING);
                    response.setMessage("MESSAGE_ATTACCO_SFERRATO");
                }
            }
            else
            {
                response.setCode(Codes.WARNING);
                response.setMessage("MESSAGE_PRIMO_TURNO");
            }
        }
        else
        {
            response.setCode(Codes.WARNING);
            response.setMessage("MESSAGE_TEMPO_TURNO_FINITO");
        }
        
        return response;
    }
    
    /**
     * A new list of the same DiceStat objects, taken under the list's lock.
     */
    public List getDiceStats()
    {
        synchronized (diceStats)
        {
            return new ArrayList(diceStats);
        }
    }
    
    /**
     * Sets the map-specific multiplier used by getBaseTanks; a map not listed keeps 0, giving no
     * initial tanks. The deck is filled by CardsList for this map.
     */
    public ManagerBattaglia(final Regions map) {
		this.map = map;
        if (map == Regions.africa)
        {
            this.defaultMultiplierForMaxTankNumber = 4;
        }
        else if (map == Regions.earth)
        {
            this.defaultMultiplierForMaxTankNumber = 25;
        }
        else if (map == Regions.europe)
        {
            this.defaultMultiplierForMaxTankNumber = 4;
        }
        else if (map == Regions.italy)
        {
            this.defaultMultiplierForMaxTankNumber = 3;
        }
        else if (map == Regions.usa)
        {
            this.defaultMultiplierForMaxTankNumber = 5;
        }
        else if (map == Regions.world)
        {
            this.defaultMultiplierForMaxTankNumber = 5;
        }
		
        campiBattagliaList = Collections.synchronizedList(new ArrayList());
        cardsList = Collections.synchronizedList(new CardsList(map));
        diceStats = Collections.synchronizedList(new ArrayList());
	}
	
}
