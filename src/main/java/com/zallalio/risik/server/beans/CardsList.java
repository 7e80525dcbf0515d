/*
 * Builds a card deck for one map and, for a player's hand, picks a card trade and scores it. The
 * constructor adds two jolly cards, then one card for each level-2 child region of the given map,
 * with a type taken from a fixed region switch. pickBattleCards reads the hand and owned countries
 * from a CampoBattaglia and returns three cards to trade, or an empty list. getTradeBonus scores
 * such a list against the same CampoBattaglia using a per-map bonus table. pickBattleCards tries
 * the kinds of set in the same order as their bonuses, highest first, and prefers cards whose
 * country the player owns, since getTradeBonus adds a country bonus for each of those.
 */
package com.zallalio.risik.server.beans;

import com.zallalio.risik.connection.beans.CampoBattaglia;
import com.zallalio.risik.connection.beans.Card;
import com.zallalio.risik.connection.beans.Country;
import com.zallalio.risik.connection.beans.enums.CardType;
import com.zallalio.risik.connection.beans.enums.Regions;

import java.util.ArrayList;
import java.util.List;

/**
 * The deck is the list itself: the constructor fills it and callers use the inherited ArrayList
 * methods. Each card's count is a running number from 1, so counts are unique within one deck.
 */
public class CardsList extends ArrayList<Card> {

	private static final long serialVersionUID = 1L;

	/**
	 * The two jolly cards take counts 1 and 2 and have no country. Country cards are numbered from
	 * 3 in the order that mondo.getChildrenAtLevel(2) returns them, so the first region gets count
	 * 3 and the tenth gets 12.
	 */
	public CardsList(Regions mondo) {
		clear();
		// count = 1 -> 2 jolly
		Card jolly = new Card();
		jolly.setCardType(CardType.jolly);
		jolly.setCount(1);
		jolly.setCountry(null);
		this.add(jolly);

		Card jolly2 = new Card();
		jolly2.setCardType(CardType.jolly);
		jolly2.setCount(2);
		jolly2.setCountry(null);
		this.add(jolly2);

		int i = 2;
		// The result of getChildrenAtLevel is cast unchecked to List<Regions>. Only level-2
		// regions become cards, so the deck holds two cards more than that list has entries.
		for (Regions r : (List<Regions>) mondo.getChildrenAtLevel(2)) {
			// i is incremented before use, which is why numbering starts at 3 and leaves counts 1
			// and 2 to the jolly cards.
			i++;
			Card c = new Card();
			c.setCount(i);
			c.setCountry(new Country(r));
			// The switch lists regions of several maps (africa, earth, europe, italy, usa, world)
			// together, so one switch serves any map. A region that no case lists gets no
			// setCardType call here and keeps whatever type a new Card starts with.
			switch (r) {
			case africa_africa_centrale_camerun:
			case africa_africa_centrale_repubblica_centrafricana:
			case africa_africa_meridionale_botswana:
			case africa_centro_sud_angola:
			case africa_centro_sud_zambia:
			case africa_nord_est_egitto:
			case africa_nord_est_sudan:
			case africa_nord_ovest_algeria:
			case africa_nord_ovest_mauritania:
			case africa_nord_ovest_senegal:

			case earth_africa_algeria:
			case earth_africa_angola:
			case earth_africa_benin:
			case earth_africa_botswana:
			case earth_africa_burkina_faso:
			case earth_africa_burundi:
			case earth_africa_cameroon:
			case earth_africa_central_african_rep:
			case earth_africa_chad:
			case earth_africa_congo_brazzaville:
			case earth_africa_congo_kinshasa:
			case earth_africa_djibouti:
			case earth_africa_egypt:
			case earth_africa_eq_guinea:
			case earth_africa_eritrea:
			case earth_africa_ethiopia:
			case earth_africa_gabon:
			case earth_africa_gambia:
			case earth_africa_ghana:
			case earth_africa_guinea:
			case earth_africa_guinea_bissau:
			case earth_africa_ivory_coast:
			case earth_africa_kenya:
			case earth_africa_lesotho:
			case earth_africa_liberia:
			case earth_africa_libya:
			case earth_africa_madagascar:
			case earth_africa_malawi:
			case earth_africa_mali:
			case earth_africa_mauritania:
			case earth_africa_morocco:
			case earth_africa_mozambique:
			case earth_africa_namibia:
			case earth_africa_niger:
			case earth_africa_nigeria:
			case earth_africa_rwanda:
			case earth_africa_s_sudan:
			case earth_africa_senegal:
			case earth_africa_sierra_leone:
			case earth_africa_somalia:
			case earth_africa_somaliland:
			case earth_africa_south_africa:
			case earth_africa_sudan:
			case earth_africa_swaziland:
			case earth_africa_tanzania:
			case earth_africa_togo:
			case earth_africa_tunisia:
			case earth_africa_uganda:
			case earth_africa_w_sahara:
			case earth_africa_zambia:
			case earth_africa_zimbabwe:
			case earth_antartide_antarctica:
			case earth_antartide_fr_s_and_antarctic_lands:
			case earth_asia_afghanistan:
			case earth_asia_armenia:
			case earth_asia_azerbaijan:
			case earth_asia_bangladesh:
			case earth_asia_bhutan:
			case earth_asia_cambodia:
			case europe_europa_centrale_austria:
			case europe_europa_centrale_ungheria:
			case europe_europa_meridionale_bulgaria:
			case europe_europa_meridionale_grecia:
			case europe_europa_meridionale_serbia:
			case europe_europa_orientale_bielorussia:
			case europe_europa_orientale_romania:
			case europe_europa_settentrionale_danimarca:
			case europe_europa_settentrionale_islanda:
			case italy_nord_italia_friuli_venezia_giulia:
			case italy_nord_italia_trentino_alto_adige:
			case italy_centro_nord_emilia_romagna:
			case italy_centro_sud_lazio:
			case italy_sud_italia_basilicata:
			case italy_sud_italia_puglia:
			case italy_isole_sardegna:
			case usa_centro_nord_illinois:
			case usa_centro_nord_iowa:
			case usa_centro_ovest_arizona:
			case usa_centro_ovest_colorado:
			case usa_centro_sud_arkansas:
			case usa_centro_sud_louisiana:
			case usa_nord_est_maine:
			case usa_nord_est_vermont:
			case usa_ovest_california:
			case usa_ovest_washington:
			case usa_sud_est_alabama:
			case usa_sud_est_florida:
			case usa_sud_est_georgia:
			case usa_sud_est_indiana:
			case world_africa_africa_del_sud:
			case world_africa_africa_orientale:
			case world_asia_afghanistan:
			case world_asia_india:
			case world_asia_mongolia:
			case world_asia_urali:
			case world_europa_scandinavia:
			case world_europa_ucraina:
			case world_nord_america_alaska:
			case world_nord_america_stati_uniti_occidentali:
			case world_nord_america_territori_del_nord_ovest:
			case world_oceania_indonesia:
			case world_oceania_nuova_guinea:
			case world_sud_america_brasile:
				// Every region listed above this line, across all maps, becomes a cannone card.
				c.setCardType(CardType.cannone);
				break;

			case africa_africa_centrale_chad:
			case africa_africa_meridionale_madagascar:
			case africa_africa_meridionale_sudafrica:
			case africa_centro_sud_congo:
			case africa_centro_sud_zaire:
			case africa_nord_est_etiopia:
			case africa_nord_est_somalia:
			case africa_nord_ovest_costa_d_avorio:
			case africa_nord_ovest_marocco:
			case africa_nord_ovest_sahara:

			case earth_asia_china:
			case earth_asia_georgia:
			case earth_asia_india:
			case earth_asia_iran:
			case earth_asia_iraq:
			case earth_asia_israel:
			case earth_asia_japan:
			case earth_asia_jordan:
			case earth_asia_kazakhstan:
			case earth_asia_kuwait:
			case earth_asia_kyrgyzstan:
			case earth_asia_laos:
			case earth_asia_lebanon:
			case earth_asia_mongolia:
			case earth_asia_myanmar:
			case earth_asia_n_korea:
			case earth_asia_nepal:
			case earth_asia_oman:
			case earth_asia_pakistan:
			case earth_asia_qatar:
			case earth_asia_russia:
			case earth_asia_s_korea:
			case earth_asia_saudi_arabia:
			case earth_asia_sri_lanka:
			case earth_asia_syria:
			case earth_asia_taiwan:
			case earth_asia_tajikistan:
			case earth_asia_thailand:
			case earth_asia_turkmenistan:
			case earth_asia_united_arab_emirates:
			case earth_asia_uzbekistan:
			case earth_asia_vietnam:
			case earth_asia_yemen:
			case earth_europa_albania:
			case earth_europa_austria:
			case earth_europa_belarus:
			case earth_europa_belgium:
			case earth_europa_bosnia_and_herz:
			case earth_europa_bulgaria:
			case earth_europa_croatia:
			case earth_europa_cyprus:
			case earth_europa_czech_rep:
			case earth_europa_denmark:
			case earth_europa_estonia:
			case earth_europa_finland:
			case earth_europa_french:
			case earth_europa_germany:
			case earth_europa_greece:
			case earth_europa_hungary:
			case earth_europa_iceland:
			case earth_europa_ireland:
			case earth_europa_italy:
			case earth_europa_kaliningrad:
			case earth_europa_kosovo:
			case earth_europa_latvia:
			case earth_europa_lithuania:
			case earth_europa_luxembourg:
			case earth_europa_macedonia:
			case earth_europa_moldova:
			case europe_europa_centrale_germania:
			case europe_europa_centrale_repubblica_ceca:
			case europe_europa_meridionale_croazia:
			case europe_europa_occidentale_irlanda:
			case europe_europa_occidentale_paesi_bassi:
			case europe_europa_orientale_lituania:
			case europe_europa_orientale_russia:
			case europe_europa_settentrionale_estonia:
			case europe_europa_settentrionale_norvegia:
			case italy_nord_italia_lombardia:
			case italy_nord_italia_valle_d_aosta:
			case italy_centro_nord_liguria:
			case italy_centro_sud_umbria:
			case italy_centro_sud_molise:
			case italy_sud_italia_calabria:
			case italy_isole_sicilia:
			case usa_centro_nord_kansas:
			case usa_centro_nord_minnesota:
			case usa_centro_nord_missouri:
			case usa_centro_ovest_idaho:
			case usa_centro_ovest_montana:
			case usa_centro_sud_mississippi:
			case usa_centro_sud_new_mexico:
			case usa_nord_est_new_york:
			case usa_ovest_nevada:
			case usa_sud_est_kentucky:
			case usa_sud_est_michigan:
			case usa_sud_est_north_carolina:
			case usa_sud_est_ohio:
			case world_africa_egitto:
			case world_africa_madagascar:
			case world_asia_cina:
			case world_asia_jacuzia:
			case world_asia_siam:
			case world_asia_siberia:
			case world_europa_europa_meridionale:
			case world_europa_europa_occidentale:
			case world_europa_islanda:
			case world_nord_america_alberta:
			case world_nord_america_america_centrale:
			case world_nord_america_stati_uniti_orientali:
			case world_oceania_australia_orientale:
			case world_sud_america_peru:
				// Regions in this group become fante cards.
				c.setCardType(CardType.fante);
				break;

			case africa_africa_centrale_nigeria:
			case africa_africa_meridionale_mozambico:
			case africa_africa_meridionale_namibia:
			case africa_africa_meridionale_zimbabwe:
			case africa_centro_sud_kenya:
			case africa_centro_sud_tanzania:
			case africa_nord_est_libia:
			case africa_nord_ovest_ghana:
			case africa_nord_ovest_mali:
			case africa_nord_ovest_niger:

			case earth_europa_montenegro:
			case earth_europa_netherlands:
			case earth_europa_norway:
			case earth_europa_poland:
			case earth_europa_portugal:
			case earth_europa_romania:
			case earth_europa_serbia:
			case earth_europa_slovakia:
			case earth_europa_slovenia:
			case earth_europa_spain:
			case earth_europa_sweden:
			case earth_europa_switzerland:
			case earth_europa_turkey:
			case earth_europa_ukraine:
			case earth_europa_united_kingdom:
			case earth_nord_america_alaska:
			case earth_nord_america_bahamas:
			case earth_nord_america_belize:
			case earth_nord_america_canada:
			case earth_nord_america_costa_rica:
			case earth_nord_america_cuba:
			case earth_nord_america_dominican_rep:
			case earth_nord_america_el_salvador:
			case earth_nord_america_greenland:
			case earth_nord_america_guatemala:
			case earth_nord_america_haiti:
			case earth_nord_america_honduras:
			case earth_nord_america_jamaica:
			case earth_nord_america_mexico:
			case earth_nord_america_nicaragua:
			case earth_nord_america_panama:
			case earth_nord_america_puerto_rico:
			case earth_nord_america_united_states:
			case earth_oceania_australia:
			case earth_oceania_brunei:
			case earth_oceania_east_timor:
			case earth_oceania_fiji:
			case earth_oceania_indonesia:
			case earth_oceania_malaysia:
			case earth_oceania_new_caledonia:
			case earth_oceania_new_zealand:
			case earth_oceania_papua_new_guinea:
			case earth_oceania_philippines:
			case earth_oceania_solomon_is:
			case earth_oceania_vanuatu:
			case earth_sud_america_argentina:
			case earth_sud_america_bolivia:
			case earth_sud_america_brazil:
			case earth_sud_america_chile:
			case earth_sud_america_colombia:
			case earth_sud_america_ecuador:
			case earth_sud_america_falkland_is:
			case earth_sud_america_french_guyana:
			case earth_sud_america_guyana:
			case earth_sud_america_paraguay:
			case earth_sud_america_peru:
			case earth_sud_america_suriname:
			case earth_sud_america_trinidad_and_tobago:
			case earth_sud_america_uruguay:
			case earth_sud_america_venezuela:
			case europe_europa_centrale_polonia:
			case europe_europa_meridionale_italia:
			case europe_europa_meridionale_portogallo:
			case europe_europa_meridionale_spagna:
			case europe_europa_occidentale_francia:
			case europe_europa_occidentale_gran_bretagna:
			case europe_europa_orientale_ucraina:
			case europe_europa_settentrionale_finlandia:
			case europe_europa_settentrionale_svezia:
			case italy_nord_italia_piemonte:
			case italy_nord_italia_veneto:
			case italy_centro_nord_toscana:
			case italy_centro_sud_abruzzo:
			case italy_centro_sud_marche:
			case italy_sud_italia_campania:
			case usa_centro_nord_nebraska:
			case usa_centro_nord_north_dakota:
			case usa_centro_nord_south_dakota:
			case usa_centro_ovest_utah:
			case usa_centro_ovest_wyoming:
			case usa_centro_sud_oklahoma:
			case usa_centro_sud_texas:
			case usa_nord_est_pennsylvania:
			case usa_ovest_oregon:
			case usa_sud_est_south_carolina:
			case usa_sud_est_tennessee:
			case usa_sud_est_virginia:
			case usa_sud_est_wisconsin:
			case world_africa_congo:
			case world_africa_africa_del_nord:
			case world_asia_cita:
			case world_asia_giappone:
			case world_asia_kamchatka:
			case world_asia_medio_oriente:
			case world_europa_europa_settentrionale:
			case world_europa_gran_bretagna:
			case world_nord_america_groenlandia:
			case world_nord_america_ontario:
			case world_nord_america_quebec:
			case world_oceania_australia_occidentale:
			case world_sud_america_argentina:
			case world_sud_america_venezuela:
				// Regions in this group become cavallo cards. The break ends the switch before the
				// card is added below.
				c.setCardType(CardType.cavallo);
				break;
			}
			this.add(c);
		}
	}

	/**
	 * Selezione carte per lo scambio: ritorna un tris se disponibile,
	 * preferendo le carte dei propri territori, altrimenti una lista vuota.
	 *
	 * @param campo
	 *            battaglia
	 * @return carte selezionate
	 */
	public static List pickBattleCards(CampoBattaglia campo) {
		// A result is either empty or exactly three cards: two of one type plus a jolly, one of
		// each type, or three of one type.
		List result = new ArrayList();

		// No valid trade can be made from fewer than three cards, so a null hand or one with at
		// most two cards returns the empty list.
		if (campo.getCards() != null && campo.getCards().size() > 2) {
			List ourc = new ArrayList();
			List others = new ArrayList();
			for (Card c : (List<Card>) campo.getCards()) {
				// A card counts as owned only if it has a country and that country is among
				// campo.getCountries(). Cards built as jolly have a null country, so they always
				// land in others.
				if (c.getCountry() != null
						&& campo.getCountries().contains(c.getCountry())) {
					ourc.add(c);
				} else {
					others.add(c);
				}
			}

			// Counters prefixed o count owned cards and those prefixed c count the others. jolly
			// is counted only in the others loop, which matches where jolly cards are sorted.
			int jolly = 0, ocannone = 0, ofante = 0, ocavallo = 0, ccannone = 0, cfante = 0, ccavallo = 0;
			for (Card c : (List<Card>) ourc) {
				switch (c.getCardType()) {
				case cannone:
					ocannone++;
					break;
				case fante:
					ofante++;
					break;
				case cavallo:
					ocavallo++;
					break;
				}
			}
			for (Card c : (List<Card>) others) {
				switch (c.getCardType()) {
				case cannone:
					ccannone++;
					break;
				case fante:
					cfante++;
					break;
				case cavallo:
					ccavallo++;
					break;
				case jolly:
					jolly++;
					break;
				}
			}

			// 1) jolly piu' un 3tri (selezione 2 su 3)
			if (jolly > 0) {
				// The jolly set needs a pair of one type. If a jolly is held but no type has two
				// cards, this step is skipped and the checks below run.
				if ((ocannone + ccannone) > 1 || (ofante + cfante) > 1
						|| (ocavallo + ccavallo) > 1) {
					// For the pair, cannone is tried first, then fante, then cavallo. Example
					// hand: jolly, an owned cannone, an unowned cannone and a fante gives the
					// owned cannone, the unowned cannone and the jolly.
					if ((ocannone + ccannone) > 1) {
						// cannone puo' essere piu' di 2 (2 set)
						for (Card c : (List<Card>) ourc) {
							if (c.getCardType() == CardType.cannone)
								result.add(c);

							// The size check runs after each card, so at most two cards of the
							// chosen type are taken, even when more are held.
							if (result.size() == 2)
								break;
						}
						// The others list is searched only when owned cards supplied fewer than
						// two. The combined count being above 1 guarantees that two are found.
						if (result.size() < 2) {
							for (Card c : (List<Card>) others) {
								if (c.getCardType() == CardType.cannone)
									result.add(c);

								if (result.size() == 2)
									break;
							}
						}
					} else if ((ofante + cfante) > 1) {
						for (Card c : (List<Card>) ourc) {
							if (c.getCardType() == CardType.fante)
								result.add(c);

							if (result.size() == 2)
								break;
						}
						if (result.size() < 2) {
							for (Card c : (List<Card>) others) {
								if (c.getCardType() == CardType.fante)
									result.add(c);

								if (result.size() == 2)
									break;
							}
						}
					} else if ((ocavallo + ccavallo) > 1) {
						for (Card c : (List<Card>) ourc) {
							if (c.getCardType() == CardType.cavallo)
								result.add(c);

							if (result.size() == 2)
								break;
						}
						if (result.size() < 2) {
							for (Card c : (List<Card>) others) {
								if (c.getCardType() == CardType.cavallo)
									result.add(c);

								if (result.size() == 2)
									break;
							}
						}
					}
					// jolly > 0 guarantees that this loop adds exactly one jolly, making three
					// cards. The early return keeps steps 2 and 3 from adding more.
					for (Card c : (List<Card>) others) {
						if (c.getCardType() == CardType.jolly) {
							result.add(c);
							break;
						}
					}
					return result;
				}
			}

			// 2) set a triarchia
			if ((ocannone + ccannone) > 0 && (ofante + cfante) > 0
					&& (ocavallo + ccavallo) > 0) {
				// One cannone, one fante and one cavallo are taken in turn, each from owned cards
				// first. Each check against the others list relies on the result size reached
				// after the previous type.
				for (Card c : (List<Card>) ourc) {
					if (c.getCardType() == CardType.cannone) {
						result.add(c);
						break;
					}
				}
				// An empty result means no owned cannone exists. The others list must then hold
				// one, because the combined count is positive.
				if (result.size() == 0) {
					for (Card c : (List<Card>) others) {
						if (c.getCardType() == CardType.cannone) {
							result.add(c);
							break;
						}
					}
				}
				for (Card c : (List<Card>) ourc) {
					if (c.getCardType() == CardType.fante) {
						result.add(c);
						break;
					}
				}
				// A size of 1 means the owned loop found no fante, so one is taken from others.
				// This relies on the cannone step having added exactly one card.
				if (result.size() == 1) {
					for (Card c : (List<Card>) others) {
						if (c.getCardType() == CardType.fante) {
							result.add(c);
							break;
						}
					}
				}
				for (Card c : (List<Card>) ourc) {
					if (c.getCardType() == CardType.cavallo) {
						result.add(c);
						break;
					}
				}
				// A size of 2 means no owned cavallo was found, so the third card comes from
				// others.
				if (result.size() == 2) {
					for (Card c : (List<Card>) others) {
						if (c.getCardType() == CardType.cavallo) {
							result.add(c);
							break;
						}
					}
				}
			} else if ((ocavallo + ccavallo) > 2) { // 3)
				// set di stessa arma (selezione 3 su 3 )
				for (Card c : (List<Card>) ourc) {
					// Three of a kind is tried only when no one-of-each set exists, in the order
					// cavallo, fante, cannone. Owned cards are taken first, and the loop stops at
					// three.
					if (c.getCardType() == CardType.cavallo)
						result.add(c);

					if (result.size() == 3)
						break;
				}
				if (result.size() < 3) {
					for (Card c : (List<Card>) others) {
						if (c.getCardType() == CardType.cavallo)
							result.add(c);

						if (result.size() == 3)
							break;
					}
				}
			} else if ((ofante + cfante) > 2) {
				for (Card c : (List<Card>) ourc) {
					// Same selection as for cavallo, applied to fante when fewer than three
					// cavallo are held.
					if (c.getCardType() == CardType.fante)
						result.add(c);

					if (result.size() == 3)
						break;
				}
				if (result.size() < 3) {
					for (Card c : (List<Card>) others) {
						if (c.getCardType() == CardType.fante)
							result.add(c);

						if (result.size() == 3)
							break;
					}
				}
			} else if ((ocannone + ccannone) > 2) {
				for (Card c : (List<Card>) ourc) {
					// Last choice, cannone, reached only when no other set qualifies.
					if (c.getCardType() == CardType.cannone)
						result.add(c);

					if (result.size() == 3)
						break;
				}
				if (result.size() < 3) {
					for (Card c : (List<Card>) others) {
						if (c.getCardType() == CardType.cannone)
							result.add(c);

						if (result.size() == 3)
							break;
					}
				}
			}
		} // campo.getCards() != null

		// Reaching here without a match, for example with only two types and no jolly, returns the
		// empty list.
		return result;
	}

	/**
	 * Returns the bonus calculated for the specified list of cards against the
	 * current battle map.
	 *
	 * @param mondo
	 *            rilevante
	 * @param campo
	 * @param cards
	 * @return bonus
	 */
	public static int getTradeBonus(Regions mondo, CampoBattaglia campo,
			List cards) {
		// Any list that is not exactly three cards scores 0 before the hand is even looked at.
		int bonus = 0;
		int threecannon, threefante, threecavallo, triarchia, jolly, countryBonus;
		if (cards == null || cards.size() != 3) {
			return bonus;
		}

		// setting bonus
		if (mondo == Regions.world) {
			// Per-map values: world, africa and usa share one table, europe has lower triarchia
			// and jolly values, italy is lower throughout, and earth doubles the world table. In
			// each table jolly beats triarchia, which beats cavallo, then fante, then cannone.
			triarchia = 10;
			threecavallo = 8;
			threecannon = 4;
			threefante = 6;
			jolly = 12;
			countryBonus = 2;
		} else if (mondo == Regions.europe) {
			triarchia = 9;
			threecavallo = 8;
			threecannon = 4;
			threefante = 6;
			jolly = 11;
			countryBonus = 2;
		} else if (mondo == Regions.africa) {
			triarchia = 10;
			threecavallo = 8;
			threecannon = 4;
			threefante = 6;
			jolly = 12;
			countryBonus = 2;
		} else if (mondo == Regions.italy) {
			triarchia = 8;
			threecavallo = 6;
			threecannon = 3;
			threefante = 4;
			jolly = 10;
			countryBonus = 1;
		} else if (mondo == Regions.usa) {
			triarchia = 10;
			threecavallo = 8;
			threecannon = 4;
			threefante = 6;
			jolly = 12;
			countryBonus = 2;

		} else if (mondo == Regions.earth) {
			triarchia = 20;
			threecavallo = 16;
			threecannon = 8;
			threefante = 12;
			jolly = 24;
			countryBonus = 4;
		} else {// undefined bonus
			// For any other map every value is 0, so no combination can give a positive bonus and
			// the method returns 0.
			triarchia = 0;
			threecavallo = 0;
			threecannon = 0;
			threefante = 0;
			jolly = 0;
			countryBonus = 0;
		}

		int cthreecavallo, cthreecannon, cthreefante, cjolly;
		// These counts cover only the three traded cards and decide which combination applies
		// below.
		cthreecavallo = cthreecannon = cthreefante = cjolly = 0;
		// checking cards
		for (Card c : (List<Card>) cards) {
			// Every traded card must be in the player's hand and appear only once in the trade. A
			// single card outside it, or listed twice, makes the whole trade worth 0.
			if (campo.getCards().contains(c)
					&& cards.indexOf(c) == cards.lastIndexOf(c)) {
				// The default branch ignores a type outside the four listed. Such a card still
				// uses up one of the three slots, so no combination can then match.
				switch (c.getCardType()) {
				case jolly:
					cjolly++;
					break;
				case cannone:
					cthreecannon++;
					break;
				case fante:
					cthreefante++;
					break;
				case cavallo:
					cthreecavallo++;
					break;
				default:
					break;
				}
			} else
				return 0;
		}

		// combinazioni
		if (cthreecannon == 3)
			bonus = threecannon;
		else if (cthreefante == 3)
			bonus = threefante;
		else if (cthreecavallo == 3)
			bonus = threecavallo;
		else if (cthreecannon == 1 && cthreefante == 1 && cthreecavallo == 1)
			bonus = triarchia;
		else if ((cthreecannon == 2 || cthreefante == 2 || cthreecavallo == 2)
				&& cjolly == 1)
			bonus = jolly;

		// Only a recognized set gives a positive bonus: three alike, one of each, or a pair plus
		// one jolly. Three jollies or two jollies match nothing and give 0. Only after a match
		// does each card on a territory in campo.getCountries() add countryBonus. For example, on
		// world a one-of-each trade with two owned territories scores 10 + 2 + 2 = 14.
		if (bonus > 0) { // calcolo bonus geografici se applicabili
			for (Card c : (List<Card>) cards) {
				// A jolly passes its null country to contains, so whether it earns the country
				// bonus depends on what the countries list holds.
				if (campo.getCountries().contains(c.getCountry()))
					bonus += countryBonus;
			}
		}

		// The result is 0 for an invalid or unmatched trade. Otherwise it is the set value plus
		// countryBonus for each owned country card.
		return bonus;
	}
}
