/*
 * Builds, in one constructor call, the complete list of Objective entries for one map region, and
 * the list itself is the result. A territory count is first picked from the region. Then one of
 * two branches that never mix fills the list. The ordinary branch adds one destroy-army objective
 * per TanksColor value, one territory-count objective, and the region's continent objectives. The
 * tournament branch adds only OBJECTIVE_TORNEO objectives, each listing regions and sub-regions.
 * Every entry is a fresh Objective, configured through its setters and collections and then
 * appended, so list order follows source order.
 */
package com.zallalio.risik.server.beans;

import com.zallalio.risik.connection.beans.Objective;
import com.zallalio.risik.connection.beans.enums.Objectives;
import com.zallalio.risik.connection.beans.enums.Regions;
import com.zallalio.risik.connection.beans.enums.TanksColor;

import java.util.ArrayList;

/**
 * As an ArrayList subclass, the list itself is the result. Callers read, iterate or remove entries
 * with the inherited methods, and nothing in this class stops later changes to the list after
 * construction.
 */
public class ObjectivesList extends ArrayList<Objective> {
	/**
	 * ArrayList is Serializable, so this fixed value identifies the serialized form of the class.
	 * Java serialization compares it when reading data back, so changing it makes lists written
	 * before the change unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * continent decides both the territory count and which region-specific objectives appear, and
	 * torneo picks the tournament set instead of the ordinary one. Regions are compared with ==,
	 * which is correct for enum constants and simply fails every test when continent is null. A
	 * null region therefore throws nothing here: in ordinary mode it yields the colour objectives
	 * and the territory objective with a count of 0, and in tournament mode an empty list.
	 */
	public ObjectivesList(Regions continent, boolean torneo) {
		// Stays 0 for any region outside the six tested below. That 0 is then passed unchanged
		// into every destroy-army objective and into the territory-count objective.
		int numeroTerritori = 0;
		
		// Each of the six maps gets its own count, for example Regions.africa gives 18. Only the
		// ordinary branch reads numeroTerritori. The tournament objectives never carry a count.
		if (continent == Regions.africa) {
			numeroTerritori = 18;
		} else if (continent == Regions.earth) {
			// For earth the count is 92, larger than the 80 used by that map's
			// two-armies-per-territory objective further down.
			numeroTerritori = 92;
		} else if (continent == Regions.europe) {
			// Europe's 16 feeds only the colour objectives and the one-army territory objective,
			// because Europe has no two-armies objective below.
			numeroTerritori = 16;
		} else if (continent == Regions.italy) {
			// Italy's 13 is used the same way as Europe's: the colour objectives and the single
			// one-army territory objective, with no two-armies variant.
			numeroTerritori = 13;
		} else if (continent == Regions.usa) {
			// For usa the count is 23, compared with the 17 territories asked for by the usa
			// two-armies objective later in this branch.
			numeroTerritori = 23;
		} else if (continent == Regions.world) {
			// For world the count is 24, compared with 18 for the world two-armies objective. With
			// no final else, any other region keeps the default 0.
			numeroTerritori = 24;
		}
		
		// Exactly one of these branches runs. An ordinary list never holds OBJECTIVE_TORNEO
		// entries, and a tournament list never holds destroy-army, territory-count or continent
		// objectives.
		if (!torneo) {
			/*
			 * Obiettivi annientamento armate specifiche
			 */
			for (TanksColor armataDaAnnientare : TanksColor.values()) {
				// A new Objective is created on every pass because add stores the reference.
				// Reusing one instance would leave every slot pointing at a single object that
				// carries only the last colour.
				Objective objDistruggere = new Objective();
				// One such objective exists per TanksColor constant, in the order values() returns
				// them. Adding a constant to that enum therefore adds one objective here with no
				// change to this class.
				objDistruggere.setObiettivo(Objectives.OBJECTIVE_DISTRUGGERE_ARMATA);
				// The colour comes straight from the loop variable, so each colour in TanksColor
				// appears in exactly one destroy-army objective of the list.
				objDistruggere.setArmateDaDistruggere(armataDaAnnientare);
				// Besides its colour, each destroy-army objective carries the same territory count
				// as the plain territory objective built next. For Regions.italy that is 13
				// territories.
				objDistruggere.setNumeroDiTerritoriDaConquistare(numeroTerritori);
				// The one-army minimum matches the plain territory objective. A destroy-army
				// objective and the territory objective therefore differ only in type and colour.
				objDistruggere.setNumeroDiArmatePerTerritorio(1);
				// These objectives take the first positions in the list, ahead of the territory
				// objective and the region's continent objectives.
				add(objDistruggere);
			}
			
			/*
			 * Obiettivo conquista territori
			 */
			Objective objTerritori = new Objective();
			// Exactly one territory-count objective is added to each ordinary list, after all
			// colour objectives and whatever the region. For an unrecognised region its count is
			// the default 0.
			objTerritori.setObiettivo(Objectives.OBJECTIVE_X_TERRITORI);
			// Uses the same numeroTerritori as the colour objectives. For usa that gives 23
			// territories at 1 army each.
			objTerritori.setNumeroDiTerritoriDaConquistare(numeroTerritori);
			// The minimum of 1 army sets it apart from the
			// OBJECTIVE_X_TERRITORI_CON_MININO_X_ARMATE objectives below, which ask for 2 armies
			// on fewer territories.
			objTerritori.setNumeroDiArmatePerTerritorio(1);
			add(objTerritori);
			
			/*
			 * Obiettivi conquista continenti specifici
			 */
			if (continent == Regions.africa) {
				// Africa gets six continent objectives and, unlike earth, usa and world, no
				// two-armies territory objective. Two collections are filled,
				// getContinentiDaConquistare and getContinentiASceltaDaConquistare. Only
				// objectives whose constant ends in TERZO or QUARTO put anything into the second
				// one, and every one of them does.
				Objective objAfrica = new Objective();
				objAfrica.setObiettivo(Objectives.OBJECTIVE_AFRICA_AFRICA_CENTRALE_CENTRO_SUD_TERZO);
				// Regions are appended through the collection the getter returns, so the Objective
				// must be built before these calls and configured before add.
				objAfrica.getContinentiDaConquistare().add(Regions.africa_africa_centrale);
				objAfrica.getContinentiDaConquistare().add(Regions.africa_centro_sud);
				// Here, as in every objective of this class that has a choice pool, the pool holds
				// the branch's other continents and never repeats a fixed one. With centrale and
				// centro_sud fixed, meridionale, nord_est and nord_ovest are offered.
				objAfrica.getContinentiASceltaDaConquistare().add(Regions.africa_africa_meridionale);
				objAfrica.getContinentiASceltaDaConquistare().add(Regions.africa_nord_est);
				objAfrica.getContinentiASceltaDaConquistare().add(Regions.africa_nord_ovest);
				// Appended only once both collections are filled, so the list never holds a
				// half-configured objective during construction.
				add(objAfrica);

				// objAfrica is pointed at a new instance before any getter is called. Otherwise
				// the regions below would be appended to the objective already in the list.
				objAfrica = new Objective();
				objAfrica.setObiettivo(Objectives.OBJECTIVE_AFRICA_AFRICA_CENTRALE_NORD_EST_TERZO);
				// With centrale and nord_est fixed here, the pool below offers meridionale,
				// centro_sud and nord_ovest, again excluding both fixed continents.
				objAfrica.getContinentiDaConquistare().add(Regions.africa_africa_centrale);
				objAfrica.getContinentiDaConquistare().add(Regions.africa_nord_est);
				objAfrica.getContinentiASceltaDaConquistare().add(Regions.africa_africa_meridionale);
				objAfrica.getContinentiASceltaDaConquistare().add(Regions.africa_centro_sud);
				objAfrica.getContinentiASceltaDaConquistare().add(Regions.africa_nord_ovest);
				add(objAfrica);

				objAfrica = new Objective();
				// The third and last Africa TERZO objective fixes meridionale and nord_est and
				// offers centrale, centro_sud and nord_ovest.
				objAfrica.setObiettivo(Objectives.OBJECTIVE_AFRICA_AFRICA_MERIDIONALE_NORD_EST_TERZO);
				objAfrica.getContinentiDaConquistare().add(Regions.africa_africa_meridionale);
				objAfrica.getContinentiDaConquistare().add(Regions.africa_nord_est);
				objAfrica.getContinentiASceltaDaConquistare().add(Regions.africa_africa_centrale);
				objAfrica.getContinentiASceltaDaConquistare().add(Regions.africa_centro_sud);
				objAfrica.getContinentiASceltaDaConquistare().add(Regions.africa_nord_ovest);
				add(objAfrica);

				objAfrica = new Objective();
				// From here on the Africa objectives each name two fixed continents and add
				// nothing to the choice pool.
				objAfrica.setObiettivo(Objectives.OBJECTIVE_AFRICA_AFRICA_MERIDIONALE_NORD_OVEST);
				objAfrica.getContinentiDaConquistare().add(Regions.africa_africa_meridionale);
				objAfrica.getContinentiDaConquistare().add(Regions.africa_nord_ovest);
				add(objAfrica);

				objAfrica = new Objective();
				// centro_sud is paired with nord_est here and with nord_ovest in the next
				// objective, so those two objectives differ in one region only.
				objAfrica.setObiettivo(Objectives.OBJECTIVE_AFRICA_CENTRO_SUD_NORD_EST);
				objAfrica.getContinentiDaConquistare().add(Regions.africa_centro_sud);
				objAfrica.getContinentiDaConquistare().add(Regions.africa_nord_est);
				add(objAfrica);

				objAfrica = new Objective();
				objAfrica.setObiettivo(Objectives.OBJECTIVE_AFRICA_CENTRO_SUD_NORD_OVEST);
				objAfrica.getContinentiDaConquistare().add(Regions.africa_centro_sud);
				objAfrica.getContinentiDaConquistare().add(Regions.africa_nord_ovest);
				add(objAfrica);

			} else if (continent == Regions.earth) {
				/*
				 * 2 armate su 80 territori
				 */
				Objective objTerritori80 = new Objective();
				// Only earth, usa and world add this two-armies variant, each with a count below
				// its map's plain territory count: 80 against 92 here. It sits right after the
				// territory objective and before the continent objectives.
				objTerritori80.setObiettivo(Objectives.OBJECTIVE_X_TERRITORI_CON_MININO_X_ARMATE);
				// Fixed at 80 rather than taken from numeroTerritori, so changing the earth count
				// above leaves this objective untouched.
				objTerritori80.setNumeroDiTerritoriDaConquistare(80);
				objTerritori80.setNumeroDiArmatePerTerritorio(2);
				add(objTerritori80);

				/*
				 * Obiettivi conquista continenti specifici
				 */
				Objective obj1 = new Objective();
				// Every earth objective in this class, ordinary or tournament, includes
				// earth_antartide. A change to that constant touches all of them.
				obj1.setObiettivo(Objectives.OBJECTIVE_EARTH_NORD_AMERICA_AFRICA_ANTARTIDE);
				obj1.getContinentiDaConquistare().add(Regions.earth_nord_america);
				obj1.getContinentiDaConquistare().add(Regions.earth_africa);
				obj1.getContinentiDaConquistare().add(Regions.earth_antartide);
				add(obj1);

				// Differs from the previous objective only by oceania in place of africa. The next
				// two objectives swap nord_america for asia in the same way.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_EARTH_NORD_AMERICA_OCEANIA_ANTARTIDE);
				obj1.getContinentiDaConquistare().add(Regions.earth_nord_america);
				obj1.getContinentiDaConquistare().add(Regions.earth_oceania);
				obj1.getContinentiDaConquistare().add(Regions.earth_antartide);
				add(obj1);

				obj1 = new Objective();
				// The objective here and the next one match the world objectives for asia with
				// africa and for asia with sud_america, plus earth_antartide.
				obj1.setObiettivo(Objectives.OBJECTIVE_EARTH_ASIA_AFRICA_ANTARTIDE);
				obj1.getContinentiDaConquistare().add(Regions.earth_asia);
				obj1.getContinentiDaConquistare().add(Regions.earth_africa);
				obj1.getContinentiDaConquistare().add(Regions.earth_antartide);
				add(obj1);

				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_EARTH_ASIA_SUD_AMERICA_ANTARTIDE);
				obj1.getContinentiDaConquistare().add(Regions.earth_asia);
				obj1.getContinentiDaConquistare().add(Regions.earth_sud_america);
				obj1.getContinentiDaConquistare().add(Regions.earth_antartide);
				add(obj1);

				obj1 = new Objective();
				// The QUARTO objectives pair three fixed continents with a four-continent pool.
				// The pool holds the four earth continents used in this branch that are not
				// europa, sud_america or antartide.
				obj1.setObiettivo(Objectives.OBJECTIVE_EARTH_EUROPA_SUD_AMERICA_ANTARTIDE_QUARTO);
				obj1.getContinentiDaConquistare().add(Regions.earth_europa);
				obj1.getContinentiDaConquistare().add(Regions.earth_sud_america);
				obj1.getContinentiDaConquistare().add(Regions.earth_antartide);
				// These pool entries go into getContinentiASceltaDaConquistare, the collection
				// left empty by the four earth objectives above.
				obj1.getContinentiASceltaDaConquistare().add(Regions.earth_asia);
				obj1.getContinentiASceltaDaConquistare().add(Regions.earth_africa);
				obj1.getContinentiASceltaDaConquistare().add(Regions.earth_nord_america);
				obj1.getContinentiASceltaDaConquistare().add(Regions.earth_oceania);
				add(obj1);

				obj1 = new Objective();
				// Mirrors the previous objective with oceania and sud_america swapped between the
				// fixed set and the pool.
				obj1.setObiettivo(Objectives.OBJECTIVE_EARTH_EUROPA_OCEANIA_ANTARTIDE_QUARTO);
				obj1.getContinentiDaConquistare().add(Regions.earth_europa);
				obj1.getContinentiDaConquistare().add(Regions.earth_oceania);
				obj1.getContinentiDaConquistare().add(Regions.earth_antartide);
				obj1.getContinentiASceltaDaConquistare().add(Regions.earth_asia);
				obj1.getContinentiASceltaDaConquistare().add(Regions.earth_africa);
				obj1.getContinentiASceltaDaConquistare().add(Regions.earth_nord_america);
				obj1.getContinentiASceltaDaConquistare().add(Regions.earth_sud_america);
				add(obj1);

			} else if (continent == Regions.europe) {
				/*
				 * Obiettivi conquista continenti specifici
				 */
				Objective objEuropa = new Objective();
				// Europe gets six objectives: four whose fixed lists hold two or three regions
				// each, then two TERZO objectives with a choice pool.
				objEuropa.setObiettivo(Objectives.OBJECTIVE_EUROPE_EUROPA_SETTENTRIONALE_EUROPA_MERIDIONALE);
				objEuropa.getContinentiDaConquistare().add(Regions.europe_europa_settentrionale);
				objEuropa.getContinentiDaConquistare().add(Regions.europe_europa_meridionale);
				add(objEuropa);

				objEuropa = new Objective();
				// Together with the previous objective, this uses four of the five European
				// regions named in this branch. europa_centrale is left for the three-region
				// objectives.
				objEuropa.setObiettivo(Objectives.OBJECTIVE_EUROPE_EUROPA_OCCIDENTALE_EUROPA_ORIENTALE);
				objEuropa.getContinentiDaConquistare().add(Regions.europe_europa_occidentale);
				objEuropa.getContinentiDaConquistare().add(Regions.europe_europa_orientale);
				add(objEuropa);

				objEuropa = new Objective();
				// The two three-region objectives both fix europa_centrale and add two of the
				// other regions.
				objEuropa.setObiettivo(Objectives.OBJECTIVE_EUROPE_EUROPA_SETTENTRIONALE_EUROPA_ORIENTALE_EUROPA_CENTRALE);
				objEuropa.getContinentiDaConquistare().add(Regions.europe_europa_settentrionale);
				objEuropa.getContinentiDaConquistare().add(Regions.europe_europa_orientale);
				objEuropa.getContinentiDaConquistare().add(Regions.europe_europa_centrale);
				add(objEuropa);

				objEuropa = new Objective();
				// Fixes meridionale, occidentale and centrale, the complement of the previous
				// objective apart from the shared centrale.
				objEuropa.setObiettivo(Objectives.OBJECTIVE_EUROPE_EUROPA_MERIDIONALE_EUROPA_OCCIDENTALE_EUROPA_CENTRALE);
				objEuropa.getContinentiDaConquistare().add(Regions.europe_europa_meridionale);
				objEuropa.getContinentiDaConquistare().add(Regions.europe_europa_occidentale);
				objEuropa.getContinentiDaConquistare().add(Regions.europe_europa_centrale);
				add(objEuropa);

				objEuropa = new Objective();
				// Fixes settentrionale and centrale and offers the remaining three European
				// regions, meridionale, occidentale and orientale, as its pool.
				objEuropa.setObiettivo(Objectives.OBJECTIVE_EUROPE_EUROPA_SETTENTRIONALE_EUROPA_CENTRALE_TERZO);
				objEuropa.getContinentiDaConquistare().add(Regions.europe_europa_settentrionale);
				objEuropa.getContinentiDaConquistare().add(Regions.europe_europa_centrale);
				// Pool entries are added after the fixed ones, but they go into a separate
				// collection, so the order of these calls does not mix the two sets.
				objEuropa.getContinentiASceltaDaConquistare().add(Regions.europe_europa_meridionale);
				objEuropa.getContinentiASceltaDaConquistare().add(Regions.europe_europa_occidentale);
				objEuropa.getContinentiASceltaDaConquistare().add(Regions.europe_europa_orientale);
				add(objEuropa);

				objEuropa = new Objective();
				// Fixes settentrionale with occidentale, and the pool takes centrale, meridionale
				// and orientale instead.
				objEuropa.setObiettivo(Objectives.OBJECTIVE_EUROPE_EUROPA_SETTENTRIONALE_EUROPA_OCCIDENTALE_TERZO);
				objEuropa.getContinentiDaConquistare().add(Regions.europe_europa_settentrionale);
				objEuropa.getContinentiDaConquistare().add(Regions.europe_europa_occidentale);
				objEuropa.getContinentiASceltaDaConquistare().add(Regions.europe_europa_centrale);
				objEuropa.getContinentiASceltaDaConquistare().add(Regions.europe_europa_meridionale);
				objEuropa.getContinentiASceltaDaConquistare().add(Regions.europe_europa_orientale);
				add(objEuropa);

			} else if (continent == Regions.italy) {
				/*
				 * Obiettivi conquista continenti specifici
				 */
				Objective objItalia = new Objective();
				// Italy's ordinary set has the same shape as Europe's: two two-region objectives,
				// two three-region objectives, then two TERZO objectives with alternatives. Like
				// Africa and Europe, it has no two-armies territory objective.
				objItalia.setObiettivo(Objectives.OBJECTIVE_ITALY_NORD_ITALIA_SUD_ITALIA);
				objItalia.getContinentiDaConquistare().add(Regions.italy_nord_italia);
				objItalia.getContinentiDaConquistare().add(Regions.italy_sud_italia);
				add(objItalia);

				objItalia = new Objective();
				// Keeps nord_italia from the previous objective and swaps sud_italia for
				// centro_sud.
				objItalia.setObiettivo(Objectives.OBJECTIVE_ITALY_NORD_ITALIA_CENTRO_SUD);
				objItalia.getContinentiDaConquistare().add(Regions.italy_nord_italia);
				objItalia.getContinentiDaConquistare().add(Regions.italy_centro_sud);
				add(objItalia);

				objItalia = new Objective();
				// The two three-region objectives both fix centro_nord and isole and differ in
				// sud_italia versus centro_sud.
				objItalia.setObiettivo(Objectives.OBJECTIVE_ITALY_CENTRO_NORD_SUD_ITALIA_ISOLE);
				objItalia.getContinentiDaConquistare().add(Regions.italy_centro_nord);
				objItalia.getContinentiDaConquistare().add(Regions.italy_sud_italia);
				objItalia.getContinentiDaConquistare().add(Regions.italy_isole);
				add(objItalia);

				objItalia = new Objective();
				objItalia.setObiettivo(Objectives.OBJECTIVE_ITALY_CENTRO_NORD_CENTRO_SUD_ISOLE);
				objItalia.getContinentiDaConquistare().add(Regions.italy_centro_nord);
				objItalia.getContinentiDaConquistare().add(Regions.italy_centro_sud);
				objItalia.getContinentiDaConquistare().add(Regions.italy_isole);
				add(objItalia);

				objItalia = new Objective();
				// Fixes nord_italia and isole, and the pool offers the other three Italian
				// regions: centro_nord, centro_sud and sud_italia.
				objItalia.setObiettivo(Objectives.OBJECTIVE_ITALY_NORD_ITALIA_ISOLE_TERZO);
				objItalia.getContinentiDaConquistare().add(Regions.italy_nord_italia);
				objItalia.getContinentiDaConquistare().add(Regions.italy_isole);
				// The three pool regions plus the two fixed ones give all five regions named in
				// this branch, so no Italian region is left out of this objective.
				objItalia.getContinentiASceltaDaConquistare().add(Regions.italy_centro_nord);
				objItalia.getContinentiASceltaDaConquistare().add(Regions.italy_centro_sud);
				objItalia.getContinentiASceltaDaConquistare().add(Regions.italy_sud_italia);
				add(objItalia);

				objItalia = new Objective();
				// Fixes centro_sud and isole, and the pool holds nord_italia, centro_nord and
				// sud_italia.
				objItalia.setObiettivo(Objectives.OBJECTIVE_ITALY_CENTRO_SUD_ISOLE_TERZO);
				objItalia.getContinentiDaConquistare().add(Regions.italy_centro_sud);
				objItalia.getContinentiDaConquistare().add(Regions.italy_isole);
				objItalia.getContinentiASceltaDaConquistare().add(Regions.italy_nord_italia);
				objItalia.getContinentiASceltaDaConquistare().add(Regions.italy_centro_nord);
				objItalia.getContinentiASceltaDaConquistare().add(Regions.italy_sud_italia);
				add(objItalia);

			} else if (continent == Regions.usa) {
				/*
				 * 2 armate su 17 territori
				 */
				Objective objTerritori17 = new Objective();
				// Asks for 17 territories with at least 2 armies each, against 23 at 1 army for
				// the plain usa territory objective.
				objTerritori17.setObiettivo(Objectives.OBJECTIVE_X_TERRITORI_CON_MININO_X_ARMATE);
				// Like the earth and world variants, the count is a literal, separate from
				// numeroTerritori.
				objTerritori17.setNumeroDiTerritoriDaConquistare(17);
				objTerritori17.setNumeroDiArmatePerTerritorio(2);
				add(objTerritori17);

				/*
				 * Obiettivi conquista continenti specifici
				 */
				Objective objUSA = new Objective();
				// Four objectives with two fixed regions follow, then two TERZO objectives whose
				// pools each offer four regions.
				objUSA.setObiettivo(Objectives.OBJECTIVE_USA_CENTRO_NORD_CENTRO_SUD);
				objUSA.getContinentiDaConquistare().add(Regions.usa_centro_nord);
				objUSA.getContinentiDaConquistare().add(Regions.usa_centro_sud);
				add(objUSA);

				// centro_nord appears in this objective and the previous one, and sud_est in the
				// next two, so each pair shares one region.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_USA_CENTRO_NORD_NORD_EST);
				objUSA.getContinentiDaConquistare().add(Regions.usa_centro_nord);
				objUSA.getContinentiDaConquistare().add(Regions.usa_nord_est);
				add(objUSA);

				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_USA_SUD_EST_CENTRO_SUD);
				objUSA.getContinentiDaConquistare().add(Regions.usa_sud_est);
				objUSA.getContinentiDaConquistare().add(Regions.usa_centro_sud);
				add(objUSA);

				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_USA_SUD_EST_OVEST);
				objUSA.getContinentiDaConquistare().add(Regions.usa_sud_est);
				objUSA.getContinentiDaConquistare().add(Regions.usa_ovest);
				add(objUSA);

				objUSA = new Objective();
				// Fixes centro_ovest and ovest, and offers centro_nord, centro_sud, nord_est and
				// sud_est as its pool.
				objUSA.setObiettivo(Objectives.OBJECTIVE_USA_CENTRO_OVEST_OVEST_TERZO);
				objUSA.getContinentiDaConquistare().add(Regions.usa_centro_ovest);
				objUSA.getContinentiDaConquistare().add(Regions.usa_ovest);
				// Four pool entries here against three in the Africa, Europe and Italy TERZO
				// objectives, because the usa branch names six regions and fixes two.
				objUSA.getContinentiASceltaDaConquistare().add(Regions.usa_centro_nord);
				objUSA.getContinentiASceltaDaConquistare().add(Regions.usa_centro_sud);
				objUSA.getContinentiASceltaDaConquistare().add(Regions.usa_nord_est);
				objUSA.getContinentiASceltaDaConquistare().add(Regions.usa_sud_est);
				add(objUSA);

				objUSA = new Objective();
				// Same pool idea with nord_est fixed in place of ovest, so ovest moves into the
				// pool.
				objUSA.setObiettivo(Objectives.OBJECTIVE_USA_CENTRO_OVEST_NORD_EST_TERZO);
				objUSA.getContinentiDaConquistare().add(Regions.usa_centro_ovest);
				objUSA.getContinentiDaConquistare().add(Regions.usa_nord_est);
				objUSA.getContinentiASceltaDaConquistare().add(Regions.usa_centro_nord);
				objUSA.getContinentiASceltaDaConquistare().add(Regions.usa_centro_sud);
				objUSA.getContinentiASceltaDaConquistare().add(Regions.usa_ovest);
				objUSA.getContinentiASceltaDaConquistare().add(Regions.usa_sud_est);
				add(objUSA);

			} else if (continent == Regions.world) {
				/*
				 * 2 armate su 18 territori
				 */
				Objective objTerritori18 = new Objective();
				// Asks for 18 territories at 2 armies, against 24 at 1 army for the world
				// territory objective.
				objTerritori18.setObiettivo(Objectives.OBJECTIVE_X_TERRITORI_CON_MININO_X_ARMATE);
				objTerritori18.setNumeroDiTerritoriDaConquistare(18);
				objTerritori18.setNumeroDiArmatePerTerritorio(2);
				add(objTerritori18);

				/*
				 * Obiettivi conquista continenti specifici
				 */
				Objective obj1 = new Objective();
				// Each world objective uses the same continents as the matching earth objective
				// above, minus earth_antartide, with the same pools. Earth's QUARTO pair therefore
				// appears here as TERZO.
				obj1.setObiettivo(Objectives.OBJECTIVE_WORLD_NORD_AMERICA_AFRICA);
				obj1.getContinentiDaConquistare().add(Regions.world_nord_america);
				obj1.getContinentiDaConquistare().add(Regions.world_africa);
				add(obj1);

				obj1 = new Objective();
				// Matches the earth objective for nord_america with oceania and antartide, without
				// the Antarctic entry.
				obj1.setObiettivo(Objectives.OBJECTIVE_WORLD_NORD_AMERICA_OCEANIA);
				obj1.getContinentiDaConquistare().add(Regions.world_nord_america);
				obj1.getContinentiDaConquistare().add(Regions.world_oceania);
				add(obj1);

				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_WORLD_ASIA_AFRICA);
				obj1.getContinentiDaConquistare().add(Regions.world_asia);
				obj1.getContinentiDaConquistare().add(Regions.world_africa);
				add(obj1);

				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_WORLD_ASIA_SUD_AMERICA);
				obj1.getContinentiDaConquistare().add(Regions.world_asia);
				obj1.getContinentiDaConquistare().add(Regions.world_sud_america);
				add(obj1);

				obj1 = new Objective();
				// Fixes europa and sud_america, with a pool of asia, africa, nord_america and
				// oceania.
				obj1.setObiettivo(Objectives.OBJECTIVE_WORLD_EUROPA_SUD_AMERICA_TERZO);
				obj1.getContinentiDaConquistare().add(Regions.world_europa);
				obj1.getContinentiDaConquistare().add(Regions.world_sud_america);
				// Four pool continents mean every other world continent used in this branch is
				// offered.
				obj1.getContinentiASceltaDaConquistare().add(Regions.world_asia);
				obj1.getContinentiASceltaDaConquistare().add(Regions.world_africa);
				obj1.getContinentiASceltaDaConquistare().add(Regions.world_nord_america);
				obj1.getContinentiASceltaDaConquistare().add(Regions.world_oceania);
				add(obj1);

				obj1 = new Objective();
				// Fixes europa and oceania, and sud_america moves into the pool in oceania's
				// place.
				obj1.setObiettivo(Objectives.OBJECTIVE_WORLD_EUROPA_OCEANIA_TERZO);
				obj1.getContinentiDaConquistare().add(Regions.world_europa);
				obj1.getContinentiDaConquistare().add(Regions.world_oceania);
				obj1.getContinentiASceltaDaConquistare().add(Regions.world_asia);
				obj1.getContinentiASceltaDaConquistare().add(Regions.world_africa);
				obj1.getContinentiASceltaDaConquistare().add(Regions.world_nord_america);
				obj1.getContinentiASceltaDaConquistare().add(Regions.world_sud_america);
				add(obj1);

			}
			
		} else {
			/*
			 * Obiettivi abbinamenti torneo
			 */
			if (continent == Regions.africa) {
				// The tournament Africa set has nine objectives. Each has type OBJECTIVE_TORNEO
				// and fills only getTerritoriDaConquistare. That one collection mixes whole
				// regions such as africa_nord_est with single sub-regions such as
				// africa_africa_meridionale_madagascar, so code reading it receives both kinds of
				// Regions constant.
				Objective obj1 = new Objective();
				// Tournament objectives set no territory count and no army minimum, so those
				// fields keep whatever values a new Objective starts with.
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				// getContinentiDaConquistare and the choice pool stay untouched in this branch.
				// Every region goes into the territory collection instead.
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_centrale);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_est);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale_madagascar);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale_sudafrica);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud_zaire);
				add(obj1);

				// Keeps the three whole regions and zaire from the previous objective, and swaps
				// madagascar and sudafrica for congo and kenya.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_centrale);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_est);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud_congo);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud_kenya);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud_zaire);
				add(obj1);

				// Four whole regions and no sub-regions. It is one of three four-entry Africa
				// lists.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_centrale);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_est);
				add(obj1);

				// This objective and the next share nord_est, nord_ovest and
				// africa_africa_centrale_chad, and differ only in meridionale versus centro_sud.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_est);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_centrale_chad);
				add(obj1);

				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_est);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_centrale_chad);
				add(obj1);

				// Three whole regions plus six sub-regions, three from meridionale and three from
				// nord_ovest.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_centrale);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_est);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale_mozambico);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale_namibia);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale_zimbabwe);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_algeria);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_ghana);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_niger);
				add(obj1);

				// Three whole regions plus five nord_ovest sub-regions, eight entries in all.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_centrale);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_algeria);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_costa_d_avorio);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_ghana);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_niger);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_senegal);
				add(obj1);

				// A single whole region, nord_est, followed by sixteen sub-regions.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_est);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_centrale_camerun);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_centrale_nigeria);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale_mozambico);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale_namibia);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale_sudafrica);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud_angola);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud_congo);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud_kenya);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud_tanzania);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_algeria);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_costa_d_avorio);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_ghana);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_marocco);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_mauritania);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_sahara);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_senegal);
				add(obj1);

				// The longest Africa list has twenty-one entries, and every one is a sub-region
				// rather than a whole region.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_centrale_chad);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_centrale_repubblica_centrafricana);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale_botswana);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale_mozambico);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale_namibia);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale_sudafrica);
				obj1.getTerritoriDaConquistare().add(Regions.africa_africa_meridionale_zimbabwe);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud_angola);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud_kenya);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud_tanzania);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud_zaire);
				obj1.getTerritoriDaConquistare().add(Regions.africa_centro_sud_zambia);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_est_etiopia);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_est_somalia);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_est_sudan);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_algeria);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_costa_d_avorio);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_ghana);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_mali);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_niger);
				obj1.getTerritoriDaConquistare().add(Regions.africa_nord_ovest_senegal);
				add(obj1);

			} else if (continent == Regions.earth) {
				// Earth has twelve tournament objectives, made only of whole continents and never
				// sub-regions. Each includes earth_antartide. The first four name the same
				// continents as the first four ordinary earth objectives.
				Objective obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.earth_africa);
				obj1.getTerritoriDaConquistare().add(Regions.earth_antartide);
				obj1.getTerritoriDaConquistare().add(Regions.earth_nord_america);
				add(obj1);

				// Same continents as the ordinary nord_america, oceania and antartide objective,
				// with no choice pool involved.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.earth_antartide);
				obj1.getTerritoriDaConquistare().add(Regions.earth_nord_america);
				obj1.getTerritoriDaConquistare().add(Regions.earth_oceania);
				add(obj1);

				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.earth_africa);
				obj1.getTerritoriDaConquistare().add(Regions.earth_antartide);
				obj1.getTerritoriDaConquistare().add(Regions.earth_asia);
				add(obj1);

				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.earth_antartide);
				obj1.getTerritoriDaConquistare().add(Regions.earth_asia);
				obj1.getTerritoriDaConquistare().add(Regions.earth_sud_america);
				add(obj1);

				// From here on, each of the eight four-continent lists is one QUARTO objective's
				// three fixed continents plus one continent from its pool. This one is europa,
				// sud_america and antartide plus asia.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.earth_antartide);
				obj1.getTerritoriDaConquistare().add(Regions.earth_asia);
				obj1.getTerritoriDaConquistare().add(Regions.earth_europa);
				obj1.getTerritoriDaConquistare().add(Regions.earth_sud_america);
				add(obj1);

				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.earth_africa);
				obj1.getTerritoriDaConquistare().add(Regions.earth_antartide);
				obj1.getTerritoriDaConquistare().add(Regions.earth_europa);
				obj1.getTerritoriDaConquistare().add(Regions.earth_sud_america);
				add(obj1);

				// europa, sud_america and antartide again, this time with nord_america as the
				// fourth continent.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.earth_antartide);
				obj1.getTerritoriDaConquistare().add(Regions.earth_europa);
				obj1.getTerritoriDaConquistare().add(Regions.earth_nord_america);
				obj1.getTerritoriDaConquistare().add(Regions.earth_sud_america);
				add(obj1);

				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.earth_antartide);
				obj1.getTerritoriDaConquistare().add(Regions.earth_europa);
				obj1.getTerritoriDaConquistare().add(Regions.earth_oceania);
				obj1.getTerritoriDaConquistare().add(Regions.earth_sud_america);
				add(obj1);

				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.earth_antartide);
				obj1.getTerritoriDaConquistare().add(Regions.earth_asia);
				obj1.getTerritoriDaConquistare().add(Regions.earth_europa);
				obj1.getTerritoriDaConquistare().add(Regions.earth_oceania);
				add(obj1);

				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.earth_africa);
				obj1.getTerritoriDaConquistare().add(Regions.earth_antartide);
				obj1.getTerritoriDaConquistare().add(Regions.earth_europa);
				obj1.getTerritoriDaConquistare().add(Regions.earth_oceania);
				add(obj1);

				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.earth_antartide);
				obj1.getTerritoriDaConquistare().add(Regions.earth_europa);
				obj1.getTerritoriDaConquistare().add(Regions.earth_nord_america);
				obj1.getTerritoriDaConquistare().add(Regions.earth_oceania);
				add(obj1);

				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.earth_antartide);
				obj1.getTerritoriDaConquistare().add(Regions.earth_europa);
				obj1.getTerritoriDaConquistare().add(Regions.earth_oceania);
				obj1.getTerritoriDaConquistare().add(Regions.earth_sud_america);
				add(obj1);

			} else if (continent == Regions.europe) {
				// Europe has nine tournament objectives. Each combines two or three whole regions
				// with sub-regions taken from regions that the same objective does not list whole.
				Objective objEuropa = new Objective();
				objEuropa.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_occidentale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_centrale_austria);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_centrale_ungheria);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_orientale_bielorussia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_orientale_romania);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_orientale_lituania);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_orientale_ucraina);
				add(objEuropa);

				// Three whole regions plus three settentrionale sub-regions, six entries in all.
				objEuropa = new Objective();
				objEuropa.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_centrale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_occidentale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_orientale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_settentrionale_estonia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_settentrionale_finlandia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_settentrionale_norvegia);
				add(objEuropa);

				// Three whole regions, including settentrionale, plus three occidentale
				// sub-regions.
				objEuropa = new Objective();
				objEuropa.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_centrale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_orientale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_settentrionale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_occidentale_francia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_occidentale_gran_bretagna);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_occidentale_paesi_bassi);
				add(objEuropa);

				// Two whole regions plus three meridionale and three centrale sub-regions.
				objEuropa = new Objective();
				objEuropa.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_orientale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_settentrionale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_bulgaria);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_croazia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_serbia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_centrale_polonia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_centrale_repubblica_ceca);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_centrale_ungheria);
				add(objEuropa);

				// Three whole regions plus five meridionale sub-regions, the widest meridionale
				// selection in this set.
				objEuropa = new Objective();
				objEuropa.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_occidentale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_orientale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_settentrionale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_bulgaria);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_croazia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_italia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_serbia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_spagna);
				add(objEuropa);

				// Two whole regions plus three meridionale and three occidentale sub-regions.
				objEuropa = new Objective();
				objEuropa.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_centrale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_settentrionale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_croazia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_italia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_serbia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_occidentale_francia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_occidentale_gran_bretagna);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_occidentale_paesi_bassi);
				add(objEuropa);

				// This objective and the next share centrale, settentrionale and the same four
				// meridionale sub-regions. They differ only in orientale here versus occidentale
				// there.
				objEuropa = new Objective();
				objEuropa.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_centrale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_orientale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_settentrionale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_bulgaria);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_croazia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_italia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_serbia);
				add(objEuropa);

				// Mirror of the previous objective with occidentale in place of orientale.
				objEuropa = new Objective();
				objEuropa.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_centrale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_occidentale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_settentrionale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_bulgaria);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_croazia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_italia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale_serbia);
				add(objEuropa);

				// Two whole regions plus two centrale and four settentrionale sub-regions.
				objEuropa = new Objective();
				objEuropa.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_meridionale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_occidentale);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_centrale_austria);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_centrale_germania);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_settentrionale_finlandia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_settentrionale_islanda);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_settentrionale_norvegia);
				objEuropa.getTerritoriDaConquistare().add(Regions.europe_europa_settentrionale_svezia);
				add(objEuropa);

			} else if (continent == Regions.italy) {
				// Italy has six tournament objectives. Each lists four of the five whole regions
				// used in this branch, plus one to three sub-regions of the missing one. Here
				// sud_italia is missing and basilicata stands in for it.
				Objective objItalia = new Objective();
				objItalia.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_isole);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_centro_nord);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_centro_sud);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_nord_italia);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_sud_italia_basilicata);
				add(objItalia);

				// nord_italia is the missing region, replaced by three of its sub-regions. The
				// next objective repeats this with a different three.
				objItalia = new Objective();
				objItalia.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_isole);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_centro_nord);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_centro_sud);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_sud_italia);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_nord_italia_friuli_venezia_giulia);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_nord_italia_trentino_alto_adige);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_nord_italia_veneto);
				add(objItalia);

				// Same four whole regions as the previous objective, with lombardia, piemonte and
				// valle_d_aosta in place of the three north-eastern sub-regions.
				objItalia = new Objective();
				objItalia.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_isole);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_centro_nord);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_centro_sud);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_sud_italia);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_nord_italia_lombardia);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_nord_italia_piemonte);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_nord_italia_valle_d_aosta);
				add(objItalia);

				// centro_sud is the region left out, represented by abruzzo and umbria.
				objItalia = new Objective();
				objItalia.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_isole);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_centro_nord);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_nord_italia);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_sud_italia);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_centro_sud_abruzzo);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_centro_sud_umbria);
				add(objItalia);

				// centro_nord is left out, represented by emilia_romagna alone.
				objItalia = new Objective();
				objItalia.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_isole);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_centro_sud);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_nord_italia);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_sud_italia);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_centro_nord_emilia_romagna);
				add(objItalia);

				// isole is left out, represented by sardegna alone.
				objItalia = new Objective();
				objItalia.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_centro_nord);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_centro_sud);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_nord_italia);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_sud_italia);
				objItalia.getTerritoriDaConquistare().add(Regions.italy_isole_sardegna);
				add(objItalia);

			} else if (continent == Regions.usa) {
				// usa has nineteen tournament objectives, second only to world's twenty. Their
				// lengths range from two entries to twelve.
				Objective objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_nord_est);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud_arkansas);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud_louisiana);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud_mississippi);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud_oklahoma);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud_texas);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_ovest_oregon);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_ovest_washington);
				add(objUSA);

				// Three whole regions plus three centro_nord sub-regions.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_illinois);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_kansas);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_missouri);
				add(objUSA);

				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_illinois);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_iowa);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_minnesota);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_missouri);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_nebraska);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_north_dakota);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_south_dakota);
				add(objUSA);

				// Two whole regions plus three centro_ovest and five sud_est sub-regions, ten
				// entries in all.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_ovest_colorado);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_ovest_montana);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_ovest_wyoming);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_alabama);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_indiana);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_kentucky);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_tennessee);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_wisconsin);
				add(objUSA);

				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_nord_est);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_minnesota);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_north_dakota);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_south_dakota);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_michigan);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_ohio);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_virginia);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_wisconsin);
				add(objUSA);

				// Two whole regions plus two ovest and three sud_est sub-regions.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_ovest_oregon);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_ovest_washington);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_indiana);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_michigan);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_wisconsin);
				add(objUSA);

				// Three whole regions plus indiana and wisconsin, two sub-regions that several
				// other usa objectives also list.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_indiana);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_wisconsin);
				add(objUSA);

				// Two whole regions plus three centro_sud and two sud_est sub-regions.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud_arkansas);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud_new_mexico);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud_oklahoma);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_indiana);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_wisconsin);
				add(objUSA);

				// Three whole regions plus five sud_est sub-regions, eight entries in all.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_nord_est);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_alabama);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_indiana);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_kentucky);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_tennessee);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_wisconsin);
				add(objUSA);

				// Two whole regions and a single nord_est sub-region, three entries in all.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_nord_est_pennsylvania);
				add(objUSA);

				// Two whole regions plus six centro_nord sub-regions.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_nord_est);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_illinois);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_iowa);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_kansas);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_minnesota);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_missouri);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_nebraska);
				add(objUSA);

				// Three whole regions and no sub-regions.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est);
				add(objUSA);

				// Only two whole regions, the shortest list in the usa set.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est);
				add(objUSA);

				// Two whole regions plus four centro_nord and three centro_sud sub-regions.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_kansas);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_nebraska);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_north_dakota);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_south_dakota);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud_new_mexico);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud_oklahoma);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud_texas);
				add(objUSA);

				// Three whole regions plus six sud_est sub-regions.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_alabama);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_indiana);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_kentucky);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_michigan);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_tennessee);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_wisconsin);
				add(objUSA);

				// Two whole regions plus three centro_sud, three nord_est and two sud_est
				// sub-regions, ten entries in all.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud_new_mexico);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud_oklahoma);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud_texas);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_nord_est_new_york);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_nord_est_pennsylvania);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_nord_est_vermont);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_ohio);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_virginia);
				add(objUSA);

				// Two whole regions plus two centro_nord and seven sud_est sub-regions, eleven
				// entries in all.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_nord_est);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_minnesota);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_north_dakota);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_kentucky);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_michigan);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_north_carolina);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_ohio);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_tennessee);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_virginia);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_wisconsin);
				add(objUSA);

				// With twelve entries, this is the longest usa list: three whole regions, one
				// centro_ovest sub-region and eight sud_est sub-regions.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_nord_est);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_ovest);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_ovest_arizona);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_alabama);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_florida);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_georgia);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_north_carolina);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_ohio);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_south_carolina);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_tennessee);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est_virginia);
				add(objUSA);

				// Two whole regions plus illinois and missouri. This is the last usa objective,
				// and like the other branches it has no final else, so a tournament list for any
				// region outside the six stays empty.
				objUSA = new Objective();
				objUSA.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_sud);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_sud_est);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_illinois);
				objUSA.getTerritoriDaConquistare().add(Regions.usa_centro_nord_missouri);
				add(objUSA);

			} else if (continent == Regions.world) {
				// world has twenty tournament objectives, the largest set in this class, drawing
				// on whole continents and sub-regions alike. This one has two whole continents
				// plus five africa and two nord_america sub-regions.
				Objective obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia);
				obj1.getTerritoriDaConquistare().add(Regions.world_oceania);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_africa_del_sud);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_africa_orientale);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_congo);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_egitto);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_madagascar);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america_alaska);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america_alberta);
				add(obj1);

				// Three whole continents plus three europa sub-regions.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_sud_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_europa_meridionale);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_europa_occidentale);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_ucraina);
				add(obj1);

				// Two whole continents plus six europa sub-regions, eight entries in all.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_europa_meridionale);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_europa_settentrionale);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_gran_bretagna);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_islanda);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_scandinavia);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_ucraina);
				add(obj1);

				// Two whole continents plus three asia and four nord_america sub-regions.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_afghanistan);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_medio_oriente);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_urali);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america_groenlandia);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america_ontario);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america_quebec);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america_stati_uniti_orientali);
				add(obj1);

				// Three whole continents plus four asia and three africa sub-regions, ten entries
				// in all.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa);
				obj1.getTerritoriDaConquistare().add(Regions.world_oceania);
				obj1.getTerritoriDaConquistare().add(Regions.world_sud_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_afghanistan);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_india);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_medio_oriente);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_siam);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_africa_del_nord);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_africa_orientale);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_egitto);
				add(obj1);

				// Two whole continents plus five asia sub-regions.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_giappone);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_jacuzia);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_kamchatka);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_siberia);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_urali);
				add(obj1);

				// Three whole continents plus giappone and kamchatka. The next objective reuses
				// that pair with africa sub-regions.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_sud_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_giappone);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_kamchatka);
				add(obj1);

				// Two whole continents, three africa sub-regions and the same two asia sub-regions
				// as the previous objective.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_africa_del_nord);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_africa_del_sud);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_congo);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_giappone);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_kamchatka);
				add(obj1);

				// Three whole continents plus five asia sub-regions.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa);
				obj1.getTerritoriDaConquistare().add(Regions.world_oceania);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_afghanistan);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_india);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_medio_oriente);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_siam);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_urali);
				add(obj1);

				// Two whole continents plus a single oceania sub-region.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa);
				obj1.getTerritoriDaConquistare().add(Regions.world_oceania_indonesia);
				add(obj1);

				// Two whole continents plus five europa sub-regions.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia);
				obj1.getTerritoriDaConquistare().add(Regions.world_oceania);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_europa_meridionale);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_europa_settentrionale);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_islanda);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_scandinavia);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_ucraina);
				add(obj1);

				// Three whole continents and no sub-regions.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia);
				obj1.getTerritoriDaConquistare().add(Regions.world_sud_america);
				add(obj1);

				// Just two whole continents, asia and nord_america, the shortest world list.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america);
				add(obj1);

				// Twelve entries: two whole continents plus three africa, four asia and three
				// europa sub-regions.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_sud_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_africa_del_nord);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_africa_del_sud);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_congo);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_cita);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_giappone);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_kamchatka);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_mongolia);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_europa_occidentale);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_gran_bretagna);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_islanda);
				add(obj1);

				// Three whole continents plus four asia sub-regions.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa);
				obj1.getTerritoriDaConquistare().add(Regions.world_sud_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_afghanistan);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_medio_oriente);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_siberia);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_urali);
				add(obj1);

				// Twelve entries: two whole continents plus four africa, three asia and three
				// oceania sub-regions.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_sud_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_africa_del_nord);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_africa_orientale);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_congo);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa_egitto);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_medio_oriente);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_india);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_siam);
				obj1.getTerritoriDaConquistare().add(Regions.world_oceania_australia_occidentale);
				obj1.getTerritoriDaConquistare().add(Regions.world_oceania_indonesia);
				obj1.getTerritoriDaConquistare().add(Regions.world_oceania_nuova_guinea);
				add(obj1);

				// Two whole continents plus six asia and three europa sub-regions, eleven entries
				// in all.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_nord_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_oceania);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_afghanistan);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_cina);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_medio_oriente);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_india);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_siam);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_urali);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_islanda);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_scandinavia);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_ucraina);
				add(obj1);

				// Twelve entries: three whole continents plus seven asia and two europa
				// sub-regions.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa);
				obj1.getTerritoriDaConquistare().add(Regions.world_oceania);
				obj1.getTerritoriDaConquistare().add(Regions.world_sud_america);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_cina);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_cita);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_medio_oriente);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_giappone);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_india);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_mongolia);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_siam);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_europa_meridionale);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_europa_occidentale);
				add(obj1);

				// Two whole continents plus two europa sub-regions.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_europa_meridionale);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa_ucraina);
				add(obj1);

				// The last world objective: two whole continents plus five asia and three
				// sud_america sub-regions. Once it is added the constructor returns and the list
				// is complete.
				obj1 = new Objective();
				obj1.setObiettivo(Objectives.OBJECTIVE_TORNEO);
				obj1.getTerritoriDaConquistare().add(Regions.world_africa);
				obj1.getTerritoriDaConquistare().add(Regions.world_europa);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_afghanistan);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_jacuzia);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_mongolia);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_siberia);
				obj1.getTerritoriDaConquistare().add(Regions.world_asia_urali);
				obj1.getTerritoriDaConquistare().add(Regions.world_sud_america_brasile);
				obj1.getTerritoriDaConquistare().add(Regions.world_sud_america_peru);
				obj1.getTerritoriDaConquistare().add(Regions.world_sud_america_venezuela);
				add(obj1);

			}

		}
		
	}
	
}
