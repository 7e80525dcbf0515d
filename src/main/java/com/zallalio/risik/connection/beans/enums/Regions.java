/*
 * Defines a fixed set of map areas as shallow trees, one tree per map, plus a hand-written
 * adjacency table for the deepest areas. Each constant holds a map name, an optional region name,
 * an optional country name and a depth level from 0 to 2. Its identifier is those non-empty parts
 * joined by underscores, so a child's identifier begins with its parent's. getChildrenAtLevel
 * walks every constant and keeps those at the requested depth whose identifier starts with the
 * receiver's, so the tree needs no stored parent links. getNeighbors answers adjacency through a
 * switch over the receiver, and isNeighbor wraps it with a null check. All state is fixed when the
 * enum initialises, except level, which a public setter can change for every user of that
 * constant.
 */
package com.zallalio.risik.connection.beans.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Constants are declared map by map: each map's root first, then its level-1 regions, then each
 * region's level-2 entries. getChildrenAtLevel scans values() in declaration order, so this layout
 * is also the order in which children come back. For example, italy.getChildren() yields
 * italy_centro_nord, italy_centro_sud, italy_isole, italy_nord_italia and italy_sud_italia in that
 * sequence.
 */
public enum Regions {

    // AFRICA
	
	africa(0,"africa","",""),
	/**
	 * Each constructor call passes level, map, region and country in that order. Level-1 entries
	 * name a region and leave country empty, and their identifier is the map plus the region. This
	 * one is map africa with region africa_centrale, so the repeated word belongs to the
	 * identifier. Its level-2 entries are found by the full prefix africa_africa_centrale, so
	 * renaming this constant without renaming them would detach them from it.
	 */
	africa_africa_centrale(1,"africa","africa_centrale",""),
	africa_africa_meridionale(1,"africa","africa_meridionale",""),
	africa_centro_sud(1,"africa","centro_sud",""),
	africa_nord_est(1,"africa","nord_est",""),
	/**
	 * africa_nord_ovest has nine level-2 entries below it, the largest group in this map. Groups
	 * here hold four, six, six and five. africa_nord_ovest.getChildren() therefore returns nine
	 * constants, from algeria to senegal, in declaration order.
	 */
	africa_nord_ovest(1,"africa","nord_ovest",""),

	// AFRICA CENTRALE
	africa_africa_centrale_camerun(2,"africa","africa_centrale","camerun"),
	/**
	 * Level-2 entries fill all three strings. Level 2 is the deepest depth getChildrenAtLevel will
	 * search, so asking one of these entries for its children gives an empty list. Only entries at
	 * this level have a case in getNeighbors; roots and regions fall through to null there.
	 */
	africa_africa_centrale_chad(2,"africa","africa_centrale","chad"),
	africa_africa_centrale_nigeria(2,"africa","africa_centrale","nigeria"),
	africa_africa_centrale_repubblica_centrafricana(2,"africa","africa_centrale","repubblica_centrafricana"),

	// AFRICA MERIDIONALE
	africa_africa_meridionale_botswana(2,"africa","africa_meridionale","botswana"),
	/**
	 * The country label madagascar also appears under the earth and world maps. Those are separate
	 * constants, and both the switch in getNeighbors and the equality test in isNeighbor work on
	 * constants rather than labels, so matching labels in different maps are never merged.
	 */
	africa_africa_meridionale_madagascar(2,"africa","africa_meridionale","madagascar"),
	africa_africa_meridionale_mozambico(2,"africa","africa_meridionale","mozambico"),
	africa_africa_meridionale_namibia(2,"africa","africa_meridionale","namibia"),
	africa_africa_meridionale_sudafrica(2,"africa","africa_meridionale","sudafrica"),
	africa_africa_meridionale_zimbabwe(2,"africa","africa_meridionale","zimbabwe"),

	// AFRICA CENTRO SUD
	africa_centro_sud_angola(2,"africa","centro_sud","angola"),
	africa_centro_sud_congo(2,"africa","centro_sud","congo"),
	africa_centro_sud_kenya(2,"africa","centro_sud","kenya"),
	africa_centro_sud_tanzania(2,"africa","centro_sud","tanzania"),
	/**
	 * africa_centro_sud_zaire and africa_centro_sud_congo are two distinct entries. Each one's
	 * case in getNeighbors names the other, so isNeighbor is true between them in both directions.
	 */
	africa_centro_sud_zaire(2,"africa","centro_sud","zaire"),
	africa_centro_sud_zambia(2,"africa","centro_sud","zambia"),

	// AFRICA NORD EST
	africa_nord_est_egitto(2,"africa","nord_est","egitto"),
	africa_nord_est_etiopia(2,"africa","nord_est","etiopia"),
	africa_nord_est_libia(2,"africa","nord_est","libia"),
	africa_nord_est_somalia(2,"africa","nord_est","somalia"),
	africa_nord_est_sudan(2,"africa","nord_est","sudan"),

	// AFRICA NORD OVEST
	africa_nord_ovest_algeria(2,"africa","nord_ovest","algeria"),
	africa_nord_ovest_costa_d_avorio(2,"africa","nord_ovest","costa_d_avorio"),
	africa_nord_ovest_ghana(2,"africa","nord_ovest","ghana"),
	africa_nord_ovest_mali(2,"africa","nord_ovest","mali"),
	africa_nord_ovest_marocco(2,"africa","nord_ovest","marocco"),
	africa_nord_ovest_mauritania(2,"africa","nord_ovest","mauritania"),
	africa_nord_ovest_niger(2,"africa","nord_ovest","niger"),
	africa_nord_ovest_sahara(2,"africa","nord_ovest","sahara"),
	africa_nord_ovest_senegal(2,"africa","nord_ovest","senegal"),
	

	// EARTH
	
	earth(0,"earth","",""),
	/**
	 * The earth map has seven level-1 regions, antartide among them. The world map further down
	 * has six and no antartide. Both maps use continent names as region strings, so identifiers
	 * such as earth_africa and world_africa differ only in the map prefix, and getChildrenAtLevel
	 * keeps them apart through that prefix.
	 */
	earth_africa(1,"earth","africa",""),
	earth_antartide(1,"earth","antartide",""),
	earth_asia(1,"earth","asia",""),
	earth_europa(1,"earth","europa",""),
	earth_nord_america(1,"earth","nord_america",""),
	earth_oceania(1,"earth","oceania",""),
	earth_sud_america(1,"earth","sud_america",""),

	// Africa
	earth_africa_algeria(2,"earth","africa","algeria"),
	earth_africa_angola(2,"earth","africa","angola"),
	earth_africa_benin(2,"earth","africa","benin"),
	earth_africa_botswana(2,"earth","africa","botswana"),
	earth_africa_burkina_faso(2,"earth","africa","burkina_faso"),
	earth_africa_burundi(2,"earth","africa","burundi"),
	earth_africa_cameroon(2,"earth","africa","cameroon"),
	earth_africa_central_african_rep(2,"earth","africa","central_african_rep"),
	earth_africa_chad(2,"earth","africa","chad"),
	earth_africa_congo_brazzaville(2,"earth","africa","congo_brazzaville"),
	earth_africa_congo_kinshasa(2,"earth","africa","congo_kinshasa"),
	earth_africa_djibouti(2,"earth","africa","djibouti"),
	earth_africa_egypt(2,"earth","africa","egypt"),
	earth_africa_eq_guinea(2,"earth","africa","eq_guinea"),
	earth_africa_eritrea(2,"earth","africa","eritrea"),
	earth_africa_ethiopia(2,"earth","africa","ethiopia"),
	earth_africa_gabon(2,"earth","africa","gabon"),
	earth_africa_gambia(2,"earth","africa","gambia"),
	earth_africa_ghana(2,"earth","africa","ghana"),
	earth_africa_guinea(2,"earth","africa","guinea"),
	earth_africa_guinea_bissau(2,"earth","africa","guinea_bissau"),
	earth_africa_ivory_coast(2,"earth","africa","ivory_coast"),
	earth_africa_kenya(2,"earth","africa","kenya"),
	earth_africa_lesotho(2,"earth","africa","lesotho"),
	earth_africa_liberia(2,"earth","africa","liberia"),
	earth_africa_libya(2,"earth","africa","libya"),
	earth_africa_madagascar(2,"earth","africa","madagascar"),
	earth_africa_malawi(2,"earth","africa","malawi"),
	earth_africa_mali(2,"earth","africa","mali"),
	earth_africa_mauritania(2,"earth","africa","mauritania"),
	earth_africa_morocco(2,"earth","africa","morocco"),
	earth_africa_mozambique(2,"earth","africa","mozambique"),
	earth_africa_namibia(2,"earth","africa","namibia"),
	earth_africa_niger(2,"earth","africa","niger"),
	earth_africa_nigeria(2,"earth","africa","nigeria"),
	earth_africa_rwanda(2,"earth","africa","rwanda"),
	earth_africa_s_sudan(2,"earth","africa","s_sudan"),
	earth_africa_senegal(2,"earth","africa","senegal"),
	earth_africa_sierra_leone(2,"earth","africa","sierra_leone"),
	earth_africa_somalia(2,"earth","africa","somalia"),
	earth_africa_somaliland(2,"earth","africa","somaliland"),
	earth_africa_south_africa(2,"earth","africa","south_africa"),
	earth_africa_sudan(2,"earth","africa","sudan"),
	earth_africa_swaziland(2,"earth","africa","swaziland"),
	earth_africa_tanzania(2,"earth","africa","tanzania"),
	earth_africa_togo(2,"earth","africa","togo"),
	earth_africa_tunisia(2,"earth","africa","tunisia"),
	earth_africa_uganda(2,"earth","africa","uganda"),
	earth_africa_w_sahara(2,"earth","africa","w_sahara"),
	earth_africa_zambia(2,"earth","africa","zambia"),
	earth_africa_zimbabwe(2,"earth","africa","zimbabwe"),

	// Antartide
	earth_antartide_antarctica(2,"earth","antartide","antarctica"),
	/**
	 * The antartide region holds only this entry and earth_antartide_antarctica, so
	 * earth_antartide.getChildren() returns a two-element list in declaration order.
	 */
	earth_antartide_fr_s_and_antarctic_lands(2,"earth","antartide","fr_s_and_antarctic_lands"),

	// Asia
	earth_asia_afghanistan(2,"earth","asia","afghanistan"),
	earth_asia_armenia(2,"earth","asia","armenia"),
	earth_asia_azerbaijan(2,"earth","asia","azerbaijan"),
	earth_asia_bangladesh(2,"earth","asia","bangladesh"),
	earth_asia_bhutan(2,"earth","asia","bhutan"),
	earth_asia_cambodia(2,"earth","asia","cambodia"),
	earth_asia_china(2,"earth","asia","china"),
	earth_asia_georgia(2,"earth","asia","georgia"),
	earth_asia_india(2,"earth","asia","india"),
	earth_asia_iran(2,"earth","asia","iran"),
	earth_asia_iraq(2,"earth","asia","iraq"),
	earth_asia_israel(2,"earth","asia","israel"),
	earth_asia_japan(2,"earth","asia","japan"),
	earth_asia_jordan(2,"earth","asia","jordan"),
	earth_asia_kazakhstan(2,"earth","asia","kazakhstan"),
	earth_asia_kuwait(2,"earth","asia","kuwait"),
	earth_asia_kyrgyzstan(2,"earth","asia","kyrgyzstan"),
	earth_asia_laos(2,"earth","asia","laos"),
	earth_asia_lebanon(2,"earth","asia","lebanon"),
	earth_asia_mongolia(2,"earth","asia","mongolia"),
	earth_asia_myanmar(2,"earth","asia","myanmar"),
	earth_asia_n_korea(2,"earth","asia","n_korea"),
	earth_asia_nepal(2,"earth","asia","nepal"),
	earth_asia_oman(2,"earth","asia","oman"),
	earth_asia_pakistan(2,"earth","asia","pakistan"),
	earth_asia_qatar(2,"earth","asia","qatar"),
	/**
	 * Russia is filed under asia, yet its case in getNeighbors reaches europa and nord_america
	 * entries. Region membership only drives getChildrenAtLevel; getNeighbors ignores the map,
	 * region and country strings completely and works only on constants.
	 */
	earth_asia_russia(2,"earth","asia","russia"),
	earth_asia_s_korea(2,"earth","asia","s_korea"),
	earth_asia_saudi_arabia(2,"earth","asia","saudi_arabia"),
	earth_asia_sri_lanka(2,"earth","asia","sri_lanka"),
	earth_asia_syria(2,"earth","asia","syria"),
	earth_asia_taiwan(2,"earth","asia","taiwan"),
	earth_asia_tajikistan(2,"earth","asia","tajikistan"),
	earth_asia_thailand(2,"earth","asia","thailand"),
	earth_asia_turkmenistan(2,"earth","asia","turkmenistan"),
	earth_asia_united_arab_emirates(2,"earth","asia","united_arab_emirates"),
	earth_asia_uzbekistan(2,"earth","asia","uzbekistan"),
	earth_asia_vietnam(2,"earth","asia","vietnam"),
	earth_asia_yemen(2,"earth","asia","yemen"),

	// Europa
	earth_europa_albania(2,"earth","europa","albania"),
	earth_europa_austria(2,"earth","europa","austria"),
	earth_europa_belarus(2,"earth","europa","belarus"),
	earth_europa_belgium(2,"earth","europa","belgium"),
	earth_europa_bosnia_and_herz(2,"earth","europa","bosnia_and_herz"),
	earth_europa_bulgaria(2,"earth","europa","bulgaria"),
	earth_europa_croatia(2,"earth","europa","croatia"),
	earth_europa_cyprus(2,"earth","europa","cyprus"),
	earth_europa_czech_rep(2,"earth","europa","czech_rep"),
	earth_europa_denmark(2,"earth","europa","denmark"),
	earth_europa_estonia(2,"earth","europa","estonia"),
	earth_europa_finland(2,"earth","europa","finland"),
	/**
	 * The identifier ends in french, and getId returns it exactly as declared. Code that looks
	 * this entry up by name, for instance through valueOf, must use earth_europa_french.
	 */
	earth_europa_french(2,"earth","europa","french"),
	earth_europa_germany(2,"earth","europa","germany"),
	earth_europa_greece(2,"earth","europa","greece"),
	earth_europa_hungary(2,"earth","europa","hungary"),
	earth_europa_iceland(2,"earth","europa","iceland"),
	earth_europa_ireland(2,"earth","europa","ireland"),
	earth_europa_italy(2,"earth","europa","italy"),
	/**
	 * earth_europa_kaliningrad is separate from earth_asia_russia. The two sit in different region
	 * groups and neither one's neighbour list names the other, so isNeighbor between them returns
	 * false in both directions.
	 */
	earth_europa_kaliningrad(2,"earth","europa","kaliningrad"),
	earth_europa_kosovo(2,"earth","europa","kosovo"),
	earth_europa_latvia(2,"earth","europa","latvia"),
	earth_europa_lithuania(2,"earth","europa","lithuania"),
	earth_europa_luxembourg(2,"earth","europa","luxembourg"),
	earth_europa_macedonia(2,"earth","europa","macedonia"),
	earth_europa_moldova(2,"earth","europa","moldova"),
	earth_europa_montenegro(2,"earth","europa","montenegro"),
	earth_europa_netherlands(2,"earth","europa","netherlands"),
	earth_europa_norway(2,"earth","europa","norway"),
	earth_europa_poland(2,"earth","europa","poland"),
	earth_europa_portugal(2,"earth","europa","portugal"),
	earth_europa_romania(2,"earth","europa","romania"),
	earth_europa_serbia(2,"earth","europa","serbia"),
	earth_europa_slovakia(2,"earth","europa","slovakia"),
	earth_europa_slovenia(2,"earth","europa","slovenia"),
	earth_europa_spain(2,"earth","europa","spain"),
	earth_europa_sweden(2,"earth","europa","sweden"),
	earth_europa_switzerland(2,"earth","europa","switzerland"),
	/**
	 * Turkey is filed under europa, but its case lists five asia entries (armenia, georgia, iran,
	 * syria and iraq) as well as bulgaria, cyprus and greece. Each of those eight lists
	 * earth_europa_turkey back in its own case.
	 */
	earth_europa_turkey(2,"earth","europa","turkey"),
	earth_europa_ukraine(2,"earth","europa","ukraine"),
	earth_europa_united_kingdom(2,"earth","europa","united_kingdom"),

	// Nord America
	earth_nord_america_alaska(2,"earth","nord_america","alaska"),
	earth_nord_america_bahamas(2,"earth","nord_america","bahamas"),
	earth_nord_america_belize(2,"earth","nord_america","belize"),
	earth_nord_america_canada(2,"earth","nord_america","canada"),
	earth_nord_america_costa_rica(2,"earth","nord_america","costa_rica"),
	earth_nord_america_cuba(2,"earth","nord_america","cuba"),
	earth_nord_america_dominican_rep(2,"earth","nord_america","dominican_rep"),
	earth_nord_america_el_salvador(2,"earth","nord_america","el_salvador"),
	/**
	 * Greenland sits in nord_america, but its neighbour list crosses into europa through iceland.
	 * earth_europa_iceland's case lists greenland first, so the link holds from either side.
	 */
	earth_nord_america_greenland(2,"earth","nord_america","greenland"),
	earth_nord_america_guatemala(2,"earth","nord_america","guatemala"),
	earth_nord_america_haiti(2,"earth","nord_america","haiti"),
	earth_nord_america_honduras(2,"earth","nord_america","honduras"),
	earth_nord_america_jamaica(2,"earth","nord_america","jamaica"),
	earth_nord_america_mexico(2,"earth","nord_america","mexico"),
	earth_nord_america_nicaragua(2,"earth","nord_america","nicaragua"),
	earth_nord_america_panama(2,"earth","nord_america","panama"),
	earth_nord_america_puerto_rico(2,"earth","nord_america","puerto_rico"),
	earth_nord_america_united_states(2,"earth","nord_america","united_states"),

	// Oceania
	earth_oceania_australia(2,"earth","oceania","australia"),
	earth_oceania_brunei(2,"earth","oceania","brunei"),
	earth_oceania_east_timor(2,"earth","oceania","east_timor"),
	earth_oceania_fiji(2,"earth","oceania","fiji"),
	earth_oceania_indonesia(2,"earth","oceania","indonesia"),
	earth_oceania_malaysia(2,"earth","oceania","malaysia"),
	earth_oceania_new_caledonia(2,"earth","oceania","new_caledonia"),
	earth_oceania_new_zealand(2,"earth","oceania","new_zealand"),
	earth_oceania_papua_new_guinea(2,"earth","oceania","papua_new_guinea"),
	earth_oceania_philippines(2,"earth","oceania","philippines"),
	earth_oceania_solomon_is(2,"earth","oceania","solomon_is"),
	earth_oceania_vanuatu(2,"earth","oceania","vanuatu"),

	// Sud America
	earth_sud_america_argentina(2,"earth","sud_america","argentina"),
	earth_sud_america_bolivia(2,"earth","sud_america","bolivia"),
	earth_sud_america_brazil(2,"earth","sud_america","brazil"),
	earth_sud_america_chile(2,"earth","sud_america","chile"),
	earth_sud_america_colombia(2,"earth","sud_america","colombia"),
	earth_sud_america_ecuador(2,"earth","sud_america","ecuador"),
	earth_sud_america_falkland_is(2,"earth","sud_america","falkland_is"),
	earth_sud_america_french_guyana(2,"earth","sud_america","french_guyana"),
	earth_sud_america_guyana(2,"earth","sud_america","guyana"),
	earth_sud_america_paraguay(2,"earth","sud_america","paraguay"),
	earth_sud_america_peru(2,"earth","sud_america","peru"),
	earth_sud_america_suriname(2,"earth","sud_america","suriname"),
	earth_sud_america_trinidad_and_tobago(2,"earth","sud_america","trinidad_and_tobago"),
	earth_sud_america_uruguay(2,"earth","sud_america","uruguay"),
	earth_sud_america_venezuela(2,"earth","sud_america","venezuela"),

	// EUROPA
	
	europe(0,"europe","",""),
	/**
	 * The europe map uses the map string europe but region strings beginning with europa_, so its
	 * identifiers read europe_europa_…. For these constants getMap returns europe, while getRegion
	 * returns a value such as europa_centrale.
	 */
	europe_europa_centrale(1,"europe","europa_centrale",""),
	europe_europa_meridionale(1,"europe","europa_meridionale",""),
	europe_europa_occidentale(1,"europe","europa_occidentale",""),
	europe_europa_orientale(1,"europe","europa_orientale",""),
	europe_europa_settentrionale(1,"europe","europa_settentrionale",""),

	// EUROPA CENTRALE
	europe_europa_centrale_austria(2,"europe","europa_centrale","austria"),
	europe_europa_centrale_germania(2,"europe","europa_centrale","germania"),
	europe_europa_centrale_polonia(2,"europe","europa_centrale","polonia"),
	europe_europa_centrale_repubblica_ceca(2,"europe","europa_centrale","repubblica_ceca"),
	europe_europa_centrale_ungheria(2,"europe","europa_centrale","ungheria"),

	// EUROPA MERIDIONALE
	europe_europa_meridionale_bulgaria(2,"europe","europa_meridionale","bulgaria"),
	europe_europa_meridionale_croazia(2,"europe","europa_meridionale","croazia"),
	europe_europa_meridionale_grecia(2,"europe","europa_meridionale","grecia"),
	europe_europa_meridionale_italia(2,"europe","europa_meridionale","italia"),
	europe_europa_meridionale_portogallo(2,"europe","europa_meridionale","portogallo"),
	europe_europa_meridionale_serbia(2,"europe","europa_meridionale","serbia"),
	europe_europa_meridionale_spagna(2,"europe","europa_meridionale","spagna"),

	// EUROPA OCCIDENTALE
	europe_europa_occidentale_francia(2,"europe","europa_occidentale","francia"),
	europe_europa_occidentale_gran_bretagna(2,"europe","europa_occidentale","gran_bretagna"),
	europe_europa_occidentale_irlanda(2,"europe","europa_occidentale","irlanda"),
	europe_europa_occidentale_paesi_bassi(2,"europe","europa_occidentale","paesi_bassi"),

	// EUROPA ORIENTALE
	europe_europa_orientale_bielorussia(2,"europe","europa_orientale","bielorussia"),
	europe_europa_orientale_lituania(2,"europe","europa_orientale","lituania"),
	europe_europa_orientale_romania(2,"europe","europa_orientale","romania"),
	europe_europa_orientale_russia(2,"europe","europa_orientale","russia"),
	europe_europa_orientale_ucraina(2,"europe","europa_orientale","ucraina"),

	// EUROPA SETTENTRIONALE
	europe_europa_settentrionale_danimarca(2,"europe","europa_settentrionale","danimarca"),
	europe_europa_settentrionale_estonia(2,"europe","europa_settentrionale","estonia"),
	europe_europa_settentrionale_finlandia(2,"europe","europa_settentrionale","finlandia"),
	europe_europa_settentrionale_islanda(2,"europe","europa_settentrionale","islanda"),
	europe_europa_settentrionale_norvegia(2,"europe","europa_settentrionale","norvegia"),
	europe_europa_settentrionale_svezia(2,"europe","europa_settentrionale","svezia"),
	

	// ITALY

	italy(0,"italy","",""),
	/**
	 * The italy map splits into five level-1 groups, declared alphabetically by region string.
	 * That is also the order in which italy.getChildren() returns them.
	 */
	italy_centro_nord(1,"italy","centro_nord",""),
	italy_centro_sud(1,"italy","centro_sud",""),
	italy_isole(1,"italy","isole",""),
	italy_nord_italia(1,"italy","nord_italia",""),
	italy_sud_italia(1,"italy","sud_italia",""),

	// ITALY CENTRO NORD
	italy_centro_nord_emilia_romagna(2,"italy","centro_nord","emilia_romagna"),
	italy_centro_nord_liguria(2,"italy","centro_nord","liguria"),
	italy_centro_nord_toscana(2,"italy","centro_nord","toscana"),

	// ITALY CENTRO SUD
	italy_centro_sud_abruzzo(2,"italy","centro_sud","abruzzo"),
	italy_centro_sud_lazio(2,"italy","centro_sud","lazio"),
	italy_centro_sud_marche(2,"italy","centro_sud","marche"),
	italy_centro_sud_molise(2,"italy","centro_sud","molise"),
	italy_centro_sud_umbria(2,"italy","centro_sud","umbria"),

	// ITALY ISOLE
	italy_isole_sardegna(2,"italy","isole","sardegna"),
	/**
	 * The isole group holds only sardegna and sicilia, so italy_isole.getChildren() returns those
	 * two. Both keep neighbour links to mainland entries: sardegna to liguria, toscana, lazio and
	 * campania, and sicilia to calabria and campania.
	 */
	italy_isole_sicilia(2,"italy","isole","sicilia"),

	// ITALY NORD ITALIA
	italy_nord_italia_friuli_venezia_giulia(2,"italy","nord_italia","friuli_venezia_giulia"),
	italy_nord_italia_lombardia(2,"italy","nord_italia","lombardia"),
	italy_nord_italia_piemonte(2,"italy","nord_italia","piemonte"),
	italy_nord_italia_trentino_alto_adige(2,"italy","nord_italia","trentino_alto_adige"),
	italy_nord_italia_valle_d_aosta(2,"italy","nord_italia","valle_d_aosta"),
	italy_nord_italia_veneto(2,"italy","nord_italia","veneto"),

	// ITALY SUD ITALIA
	italy_sud_italia_basilicata(2,"italy","sud_italia","basilicata"),
	italy_sud_italia_calabria(2,"italy","sud_italia","calabria"),
	italy_sud_italia_campania(2,"italy","sud_italia","campania"),
	italy_sud_italia_puglia(2,"italy","sud_italia","puglia"),

	// USA
	
	usa(0,"usa","",""),
	/**
	 * The usa map has six level-1 groups. Its region strings centro_sud and nord_est also occur
	 * under other maps. Children are matched on the whole identifier, whose first part is the map,
	 * so usa_centro_sud gathers usa_centro_sud_* entries and no africa_centro_sud_* or
	 * italy_centro_sud_* ones.
	 */
	usa_centro_nord(1,"usa","centro_nord",""),
	usa_centro_ovest(1,"usa","centro_ovest",""),
	usa_centro_sud(1,"usa","centro_sud",""),
	usa_nord_est(1,"usa","nord_est",""),
	usa_ovest(1,"usa","ovest",""),
	usa_sud_est(1,"usa","sud_est",""),

	// USA CENTRO NORD
	usa_centro_nord_illinois(2,"usa","centro_nord","illinois"),
	usa_centro_nord_iowa(2,"usa","centro_nord","iowa"),
	usa_centro_nord_kansas(2,"usa","centro_nord","kansas"),
	usa_centro_nord_minnesota(2,"usa","centro_nord","minnesota"),
	usa_centro_nord_missouri(2,"usa","centro_nord","missouri"),
	usa_centro_nord_nebraska(2,"usa","centro_nord","nebraska"),
	usa_centro_nord_north_dakota(2,"usa","centro_nord","north_dakota"),
	usa_centro_nord_south_dakota(2,"usa","centro_nord","south_dakota"),

	// USA CENTRO OVEST
	usa_centro_ovest_arizona(2,"usa","centro_ovest","arizona"),
	usa_centro_ovest_colorado(2,"usa","centro_ovest","colorado"),
	usa_centro_ovest_idaho(2,"usa","centro_ovest","idaho"),
	usa_centro_ovest_montana(2,"usa","centro_ovest","montana"),
	usa_centro_ovest_utah(2,"usa","centro_ovest","utah"),
	usa_centro_ovest_wyoming(2,"usa","centro_ovest","wyoming"),

	// USA CENTRO SUD
	usa_centro_sud_arkansas(2,"usa","centro_sud","arkansas"),
	usa_centro_sud_louisiana(2,"usa","centro_sud","louisiana"),
	usa_centro_sud_mississippi(2,"usa","centro_sud","mississippi"),
	usa_centro_sud_new_mexico(2,"usa","centro_sud","new_mexico"),
	usa_centro_sud_oklahoma(2,"usa","centro_sud","oklahoma"),
	usa_centro_sud_texas(2,"usa","centro_sud","texas"),

	// USA NORD EST
	usa_nord_est_maine(2,"usa","nord_est","maine"),
	usa_nord_est_new_york(2,"usa","nord_est","new_york"),
	usa_nord_est_pennsylvania(2,"usa","nord_est","pennsylvania"),
	usa_nord_est_vermont(2,"usa","nord_est","vermont"),

	// USA OVEST
	usa_ovest_california(2,"usa","ovest","california"),
	usa_ovest_nevada(2,"usa","ovest","nevada"),
	usa_ovest_oregon(2,"usa","ovest","oregon"),
	usa_ovest_washington(2,"usa","ovest","washington"),

	// USA SUD EST
	usa_sud_est_alabama(2,"usa","sud_est","alabama"),
	usa_sud_est_florida(2,"usa","sud_est","florida"),
	usa_sud_est_georgia(2,"usa","sud_est","georgia"),
	usa_sud_est_indiana(2,"usa","sud_est","indiana"),
	usa_sud_est_kentucky(2,"usa","sud_est","kentucky"),
	usa_sud_est_michigan(2,"usa","sud_est","michigan"),
	usa_sud_est_north_carolina(2,"usa","sud_est","north_carolina"),
	usa_sud_est_ohio(2,"usa","sud_est","ohio"),
	usa_sud_est_south_carolina(2,"usa","sud_est","south_carolina"),
	usa_sud_est_tennessee(2,"usa","sud_est","tennessee"),
	usa_sud_est_virginia(2,"usa","sud_est","virginia"),
	usa_sud_est_wisconsin(2,"usa","sud_est","wisconsin"),
	

	// WORLD
	
	world(0,"world","",""),
	/**
	 * The world map has six level-1 groups. world_asia has twelve level-2 entries, the most in
	 * this map. The others hold six (africa), seven (europa), nine (nord_america), four (oceania)
	 * and four (sud_america).
	 */
	world_africa(1,"world","africa",""),
	world_asia(1,"world","asia",""),
	world_europa(1,"world","europa",""),
	world_nord_america(1,"world","nord_america",""),
	world_oceania(1,"world","oceania",""),
	world_sud_america(1,"world","sud_america",""),

	// WORLD AFRICA
	world_africa_africa_del_nord(2,"world","africa","africa_del_nord"),
	world_africa_africa_del_sud(2,"world","africa","africa_del_sud"),
	world_africa_africa_orientale(2,"world","africa","africa_orientale"),
	world_africa_congo(2,"world","africa","congo"),
	world_africa_egitto(2,"world","africa","egitto"),
	world_africa_madagascar(2,"world","africa","madagascar"),

	// WORLD ASIA
	world_asia_afghanistan(2,"world","asia","afghanistan"),
	world_asia_cina(2,"world","asia","cina"),
	world_asia_cita(2,"world","asia","cita"),
	world_asia_giappone(2,"world","asia","giappone"),
	world_asia_india(2,"world","asia","india"),
	world_asia_jacuzia(2,"world","asia","jacuzia"),
	world_asia_kamchatka(2,"world","asia","kamchatka"),
	world_asia_medio_oriente(2,"world","asia","medio_oriente"),
	world_asia_mongolia(2,"world","asia","mongolia"),
	world_asia_siam(2,"world","asia","siam"),
	world_asia_siberia(2,"world","asia","siberia"),
	world_asia_urali(2,"world","asia","urali"),

	// WORLD EUROPA
	world_europa_europa_meridionale(2,"world","europa","europa_meridionale"),
	world_europa_europa_occidentale(2,"world","europa","europa_occidentale"),
	world_europa_europa_settentrionale(2,"world","europa","europa_settentrionale"),
	world_europa_gran_bretagna(2,"world","europa","gran_bretagna"),
	world_europa_islanda(2,"world","europa","islanda"),
	world_europa_scandinavia(2,"world","europa","scandinavia"),
	world_europa_ucraina(2,"world","europa","ucraina"),

	// WORLD NORD AMERICA
	world_nord_america_alaska(2,"world","nord_america","alaska"),
	world_nord_america_alberta(2,"world","nord_america","alberta"),
	world_nord_america_america_centrale(2,"world","nord_america","america_centrale"),
	world_nord_america_groenlandia(2,"world","nord_america","groenlandia"),
	world_nord_america_ontario(2,"world","nord_america","ontario"),
	world_nord_america_quebec(2,"world","nord_america","quebec"),
	world_nord_america_stati_uniti_occidentali(2,"world","nord_america","stati_uniti_occidentali"),
	world_nord_america_stati_uniti_orientali(2,"world","nord_america","stati_uniti_orientali"),
	world_nord_america_territori_del_nord_ovest(2,"world","nord_america","territori_del_nord_ovest"),

	// WORLD OCEANIA
	world_oceania_australia_occidentale(2,"world","oceania","australia_occidentale"),
	world_oceania_australia_orientale(2,"world","oceania","australia_orientale"),
	world_oceania_indonesia(2,"world","oceania","indonesia"),
	world_oceania_nuova_guinea(2,"world","oceania","nuova_guinea"),

	// WORLD SUD AMERICA
	world_sud_america_argentina(2,"world","sud_america","argentina"),
	world_sud_america_brasile(2,"world","sud_america","brasile"),
	world_sud_america_peru(2,"world","sud_america","peru"),
	/**
	 * This last constant has no trailing comma, and the semicolon on the next line closes the
	 * constant list. A constant added after it needs a comma here, and every constant must come
	 * before the fields and methods.
	 */
	world_sud_america_venezuela(2,"world","sud_america","venezuela")
	;

	/**
	 * map, region and country are fixed at construction. An empty string marks an absent part:
	 * level-0 entries have an empty region and country, and level-1 entries have an empty country.
	 */
	private final String map;
	private final String region;
	private final String country;
	/**
	 * level is the only mutable field, changed through setLevel. Each constant exists once, so a
	 * change here is seen by every caller and alters what getChildren and getChildrenAtLevel
	 * return, both for this entry and for entries that search its level.
	 */
	private int level;

	
	/**
	 * Enum constructors are implicitly private and run once per constant, in declaration order,
	 * while the class initialises. level is stored through setLevel, and the three strings go
	 * straight into final fields. Nothing checks that level matches the number of non-empty
	 * strings, so a new constant must keep that pairing by hand.
	 */
	private Regions(int level,String map,String region, String country) {
		this.setLevel(level);
		this.map = map;
		this.region = region;
		this.country = country;
	}

	/**
	 * Reports whether to appears in this entry's own neighbour list. Only the receiver's list is
	 * read, so the answer follows that list alone. For example,
	 * earth_africa_gambia.isNeighbor(earth_africa_senegal) is true because gambia's list holds
	 * senegal. earth.isNeighbor(anything) is false because the earth root has no case in
	 * getNeighbors.
	 */
	public boolean isNeighbor(Regions to) {
		
		// getNeighbors builds a new list on every call, so each query allocates one short-lived
		// list.
		List neighbors = this.getNeighbors();
		// Guards against the null that getNeighbors returns for constants without a case, which
		// includes every level-0 and level-1 entry.
		if (neighbors!=null) {
			// contains uses equals, which for enum constants is identity. A null argument gives
			// false rather than an exception, because the contains methods of both Arrays.asList
			// lists and singleton lists handle null.
			return neighbors.contains(to);
		}
		
		// Reached only when this entry has no neighbour list, so a root or a region is never a
		// neighbour of anything when it is the receiver.
		return false;
	}
	
	/**
	 * Returns the adjacency list declared for this constant, or null when the switch has no case
	 * for it. Arrays.asList lists are fixed-size: set works, but add and remove throw
	 * UnsupportedOperationException. Singleton lists reject every change. Each call builds a fresh
	 * list, so a change made by one caller never reaches another. The raw List type leaves callers
	 * to cast elements to Regions.
	 */
	public List getNeighbors() {
		
		// The switch picks a case by constant. Every case returns, so nothing falls through to the
		// next case. A constant with no case leaves the switch and reaches the final return null.
		switch (this) {
		// AFRICA
		case africa_africa_centrale_camerun: return Arrays.asList(	africa_africa_centrale_chad,
																	africa_africa_centrale_nigeria,
																	africa_africa_centrale_repubblica_centrafricana,
																	africa_centro_sud_congo);
				
		// Chad's neighbours come from the same africa map but from three of its regions: centrale
		// entries, libia and sudan in nord_est, and niger in nord_ovest. Adjacency therefore
		// crosses level-1 boundaries freely.
		case africa_africa_centrale_chad: return Arrays.asList(		africa_africa_centrale_camerun,
																	africa_africa_centrale_nigeria,
																	africa_africa_centrale_repubblica_centrafricana,
																	africa_nord_est_libia,
																	africa_nord_est_sudan,
																	africa_nord_ovest_niger);
		
		case africa_africa_centrale_nigeria: return Arrays.asList(	africa_africa_centrale_camerun,
																	africa_africa_centrale_chad,
																	africa_nord_ovest_ghana,
																	africa_nord_ovest_niger);
		
		case africa_africa_centrale_repubblica_centrafricana: return Arrays.asList(	africa_africa_centrale_camerun,
																					africa_africa_centrale_chad,
																					africa_centro_sud_congo,
																					africa_centro_sud_zaire,
																					africa_nord_est_sudan);
		
		case africa_africa_meridionale_botswana: return Arrays.asList(africa_africa_meridionale_namibia,
																africa_africa_meridionale_sudafrica,
																africa_africa_meridionale_zimbabwe);
		
		// Madagascar's list includes somalia from the nord_est region. somalia's own case lists
		// madagascar first, so isNeighbor holds in both directions across the two regions.
		case africa_africa_meridionale_madagascar: return Arrays.asList(africa_africa_meridionale_mozambico,
																africa_africa_meridionale_sudafrica,
																africa_nord_est_somalia);
		
		case africa_africa_meridionale_mozambico: return Arrays.asList(	africa_africa_meridionale_madagascar,
																africa_africa_meridionale_sudafrica,
																africa_africa_meridionale_zimbabwe,
																africa_centro_sud_tanzania,
																africa_centro_sud_zambia);
	
		case africa_africa_meridionale_namibia: return Arrays.asList(	africa_africa_meridionale_botswana,
																africa_africa_meridionale_sudafrica,
																africa_centro_sud_angola,
																africa_centro_sud_zambia);
		
		case africa_africa_meridionale_sudafrica: return Arrays.asList(	africa_africa_meridionale_botswana,
																africa_africa_meridionale_madagascar,
																africa_africa_meridionale_mozambico,
																africa_africa_meridionale_namibia,
																africa_africa_meridionale_zimbabwe);
		
		case africa_africa_meridionale_zimbabwe: return Arrays.asList(	africa_africa_meridionale_botswana,
																africa_africa_meridionale_mozambico,
																africa_africa_meridionale_sudafrica,
																africa_centro_sud_zambia);
		
		case africa_centro_sud_angola: return Arrays.asList(	africa_africa_meridionale_namibia,
																africa_centro_sud_zaire,
																africa_centro_sud_zambia);
		
		// Congo has three neighbours: camerun and repubblica_centrafricana in africa_centrale, and
		// zaire in its own group. Each of the three lists africa_centro_sud_congo in its own case.
		case africa_centro_sud_congo: return Arrays.asList(	africa_africa_centrale_camerun,
																africa_africa_centrale_repubblica_centrafricana,
																africa_centro_sud_zaire);
		
		case africa_centro_sud_kenya: return Arrays.asList(	africa_centro_sud_tanzania,
																africa_centro_sud_zaire,
																africa_nord_est_etiopia,
																africa_nord_est_somalia,
																africa_nord_est_sudan);
		
		case africa_centro_sud_tanzania: return Arrays.asList(	africa_africa_meridionale_mozambico,
																africa_centro_sud_kenya,
																africa_centro_sud_zaire,
																africa_centro_sud_zambia);
		
		// With seven neighbours, zaire has the longest list in the centro_sud group. The two
		// directions of each pair are stored separately, so an edit here must be copied into each
		// neighbour's case if isNeighbor is to stay true both ways.
		case africa_centro_sud_zaire: return Arrays.asList(	africa_africa_centrale_repubblica_centrafricana,
																africa_centro_sud_angola,
																africa_centro_sud_congo,
																africa_centro_sud_kenya,
																africa_centro_sud_tanzania,
																africa_centro_sud_zambia, 
																africa_nord_est_sudan);
		
		case africa_centro_sud_zambia: return Arrays.asList(	africa_africa_meridionale_mozambico,
																africa_africa_meridionale_namibia,
																africa_africa_meridionale_zimbabwe,
																africa_centro_sud_angola,
																africa_centro_sud_tanzania,
																africa_centro_sud_zaire);
		
		case africa_nord_est_egitto: return Arrays.asList(	africa_nord_est_libia,
																africa_nord_est_sudan);
		
		case africa_nord_est_etiopia: return Arrays.asList(	africa_centro_sud_kenya,
																africa_nord_est_somalia,
																africa_nord_est_sudan);
		
		// Libia connects three regions of the africa map: chad in centrale, egitto and sudan in
		// nord_est, and algeria and niger in nord_ovest. Each of those five lists
		// africa_nord_est_libia back.
		case africa_nord_est_libia: return Arrays.asList(	africa_africa_centrale_chad,
																africa_nord_est_egitto,
																africa_nord_est_sudan, 
																africa_nord_ovest_algeria,
																africa_nord_ovest_niger);
		
		case africa_nord_est_somalia: return Arrays.asList(	africa_africa_meridionale_madagascar,
																africa_centro_sud_kenya,
																africa_nord_est_etiopia);

		case africa_nord_est_sudan: return Arrays.asList(	africa_africa_centrale_chad,
																africa_africa_centrale_repubblica_centrafricana, 
																africa_centro_sud_kenya,
																africa_centro_sud_zaire,
																africa_nord_est_egitto,
																africa_nord_est_etiopia,
																africa_nord_est_libia);

		case africa_nord_ovest_algeria: return Arrays.asList(	africa_nord_est_libia,
																africa_nord_ovest_mali, 
																africa_nord_ovest_marocco,
																africa_nord_ovest_niger);
		
		case africa_nord_ovest_costa_d_avorio: return Arrays.asList(	africa_nord_ovest_ghana,
																africa_nord_ovest_mali, 
																africa_nord_ovest_senegal);
		
		case africa_nord_ovest_ghana: return Arrays.asList(	africa_africa_centrale_nigeria,
																africa_nord_ovest_costa_d_avorio,
																africa_nord_ovest_mali, 
																africa_nord_ovest_niger);
		
		// Mali lists eight neighbours, which is every other nord_ovest entry. Mali.isNeighbor
		// therefore returns true for any entry of its region other than itself, and false for
		// anything outside nord_ovest.
		case africa_nord_ovest_mali: return Arrays.asList(	africa_nord_ovest_algeria,
																africa_nord_ovest_costa_d_avorio,
																africa_nord_ovest_ghana, 
																africa_nord_ovest_marocco, 
																africa_nord_ovest_mauritania, 
																africa_nord_ovest_niger, 
																africa_nord_ovest_sahara, 
																africa_nord_ovest_senegal);
		
		case africa_nord_ovest_marocco: return Arrays.asList(	africa_nord_ovest_algeria,
																africa_nord_ovest_mali, 
																africa_nord_ovest_sahara);

		case africa_nord_ovest_mauritania: return Arrays.asList( africa_nord_ovest_mali,
																africa_nord_ovest_sahara, 
																africa_nord_ovest_senegal);
		
		// Niger links six entries across three regions: chad and nigeria in centrale, libia in
		// nord_est, and algeria, ghana and mali in nord_ovest.
		case africa_nord_ovest_niger: return Arrays.asList(africa_africa_centrale_chad,
																africa_africa_centrale_nigeria,
																africa_nord_est_libia, 
																africa_nord_ovest_algeria, 
																africa_nord_ovest_ghana, 
																africa_nord_ovest_mali);

		case africa_nord_ovest_sahara: return Arrays.asList(africa_nord_ovest_mali,
																africa_nord_ovest_marocco, 
																africa_nord_ovest_mauritania);
		
		case africa_nord_ovest_senegal: return Arrays.asList(africa_nord_ovest_costa_d_avorio,
																africa_nord_ovest_mali, 
																africa_nord_ovest_mauritania);
		
				
		// EARTH
				
		case earth_africa_algeria: return Arrays.asList(earth_africa_libya,
																earth_africa_mali,
																earth_africa_mauritania,
																earth_africa_morocco, 
																earth_africa_niger, 
																earth_africa_tunisia);
		
		case earth_africa_angola: return Arrays.asList(earth_africa_congo_brazzaville,
																earth_africa_congo_kinshasa,
																earth_africa_namibia,
																earth_africa_zambia);
		
		case earth_africa_benin: return Arrays.asList(earth_africa_burkina_faso,
																earth_africa_niger,
																earth_africa_nigeria, 
																earth_africa_togo);
		
		case earth_africa_botswana: return Arrays.asList(earth_africa_namibia,
																earth_africa_south_africa,
																earth_africa_zimbabwe);
		
		case earth_africa_burkina_faso: return Arrays.asList(earth_africa_benin,
																earth_africa_ghana,
																earth_africa_ivory_coast, 
																earth_africa_mali, 
																earth_africa_niger, 
																earth_africa_togo);
		
		case earth_africa_burundi: return Arrays.asList(earth_africa_congo_kinshasa,
																earth_africa_rwanda,
																earth_africa_tanzania);
		
		case earth_africa_cameroon: return Arrays.asList(earth_africa_central_african_rep,
																earth_africa_chad,
																earth_africa_congo_brazzaville,
																earth_africa_eq_guinea, 
																earth_africa_gabon,
																earth_africa_niger,
																earth_africa_nigeria);
		
		case earth_africa_central_african_rep: return Arrays.asList(earth_africa_cameroon,
																earth_africa_chad,
																earth_africa_congo_brazzaville,
																earth_africa_congo_kinshasa, 
																earth_africa_s_sudan, 
																earth_africa_sudan);
		
		case earth_africa_chad: return Arrays.asList(earth_africa_cameroon,
																earth_africa_central_african_rep,
																earth_africa_libya, 
																earth_africa_niger,
																earth_africa_sudan);
		
		case earth_africa_congo_brazzaville: return Arrays.asList(earth_africa_angola, 
													earth_africa_cameroon, 
													earth_africa_central_african_rep,
													earth_africa_congo_kinshasa, 
													earth_africa_gabon);

		// congo_kinshasa has nine neighbours, the most of any earth africa entry; niger and
		// tanzania come next with eight each. An edit here touches the reverse case of up to nine
		// other constants.
		case earth_africa_congo_kinshasa: return Arrays.asList(earth_africa_angola, 
													earth_africa_burundi,
													earth_africa_central_african_rep,
													earth_africa_congo_brazzaville,
													earth_africa_rwanda,
													earth_africa_s_sudan,
													earth_africa_tanzania,
													earth_africa_uganda,
													earth_africa_zambia);
		
		// Djibouti's list crosses into the asia region through earth_asia_yemen. Yemen's own case
		// lists djibouti and eritrea, so the link works from either side.
		case earth_africa_djibouti: return Arrays.asList(earth_africa_eritrea,
																earth_africa_ethiopia,
																earth_africa_somaliland,
																earth_asia_yemen);
		
		// Egypt links to three asia entries (israel, jordan and saudi_arabia) besides libya and
		// sudan. Each of those three lists earth_africa_egypt in its own case.
		case earth_africa_egypt: return Arrays.asList(earth_africa_libya,
																earth_africa_sudan,
																earth_asia_israel, 
																earth_asia_jordan,
																earth_asia_saudi_arabia);

		case earth_africa_eq_guinea: return Arrays.asList(earth_africa_cameroon,
																earth_africa_gabon);
		
		case earth_africa_eritrea: return Arrays.asList(earth_africa_djibouti,
																earth_africa_ethiopia,
																earth_africa_sudan,
																earth_asia_yemen);

		case earth_africa_ethiopia: return Arrays.asList(earth_africa_djibouti,
																earth_africa_eritrea,
																earth_africa_kenya, 
																earth_africa_s_sudan,
																earth_africa_somalia, 
																earth_africa_somaliland,
																earth_africa_sudan);

		case earth_africa_gabon: return Arrays.asList( earth_africa_cameroon, 
																earth_africa_congo_brazzaville,
																earth_africa_eq_guinea);
		
		// Entries with one neighbour use Collections.singletonList, which gives an immutable
		// one-element list. It implements the same List interface as Arrays.asList, so isNeighbor
		// and callers of getNeighbors treat both kinds alike.
		case earth_africa_gambia: return Collections.singletonList(earth_africa_senegal);
		
		case earth_africa_ghana: return Arrays.asList(earth_africa_burkina_faso,
																earth_africa_ivory_coast,
																earth_africa_togo);
		
		case earth_africa_guinea: return Arrays.asList( earth_africa_guinea_bissau,
																earth_africa_ivory_coast,
																earth_africa_liberia,
																earth_africa_mali,
																earth_africa_senegal,
																earth_africa_sierra_leone);
		
		case earth_africa_guinea_bissau: return Arrays.asList(earth_africa_guinea,
																earth_africa_senegal);
		
		case earth_africa_ivory_coast: return Arrays.asList(earth_africa_burkina_faso,
																earth_africa_ghana,
																earth_africa_guinea,
																earth_africa_liberia,
																earth_africa_mali);

		case earth_africa_kenya: return Arrays.asList(earth_africa_ethiopia,
																earth_africa_s_sudan,
																earth_africa_somalia,
																earth_africa_tanzania,
																earth_africa_uganda);

		// Lesotho has just south_africa, and south_africa lists lesotho among its seven
		// neighbours.
		case earth_africa_lesotho: return Collections.singletonList(earth_africa_south_africa);
		
		// Liberia's list reaches the sud_america region through earth_sud_america_brazil. Brazil's
		// case names earth_africa_liberia first, so the link between the two continents holds both
		// ways.
		case earth_africa_liberia: return Arrays.asList(earth_africa_guinea,
																earth_africa_ivory_coast,
																earth_africa_sierra_leone,
																earth_sud_america_brazil);

		// Libya links across to earth_europa_greece, and greece's case begins with
		// earth_africa_libya, so isNeighbor agrees in both directions.
		case earth_africa_libya: return Arrays.asList(earth_africa_algeria,
																earth_africa_chad,
																earth_africa_egypt,
																earth_africa_niger,
																earth_africa_sudan,
																earth_africa_tunisia,
																earth_europa_greece);

		case earth_africa_madagascar: return Arrays.asList(earth_africa_mozambique,
																earth_africa_somalia,
																earth_africa_south_africa);
		
		case earth_africa_malawi: return Arrays.asList(earth_africa_mozambique,
																earth_africa_tanzania,
																earth_africa_zambia);
		
		case earth_africa_mali: return Arrays.asList(earth_africa_algeria,
																earth_africa_burkina_faso,
																earth_africa_guinea,
																earth_africa_ivory_coast,
																earth_africa_mauritania,
																earth_africa_niger,
																earth_africa_senegal);
		
		case earth_africa_mauritania: return Arrays.asList(earth_africa_algeria,
																earth_africa_mali,
																earth_africa_senegal,
																earth_africa_w_sahara);
		
		// Morocco and earth_europa_spain list each other, another link between africa and europa
		// within the earth map.
		case earth_africa_morocco: return Arrays.asList(earth_africa_algeria,
																earth_africa_w_sahara,
																earth_europa_spain);
		
		case earth_africa_mozambique: return Arrays.asList( earth_africa_madagascar,
																earth_africa_malawi,
																earth_africa_south_africa,
																earth_africa_swaziland,
																earth_africa_tanzania, 
																earth_africa_zambia,
																earth_africa_zimbabwe);
		
		case earth_africa_namibia: return Arrays.asList(earth_africa_angola,
																earth_africa_botswana,
																earth_africa_south_africa,
																earth_africa_zambia);
		
		case earth_africa_niger: return Arrays.asList( earth_africa_algeria,
																earth_africa_benin,
																earth_africa_burkina_faso,
																earth_africa_cameroon,
																earth_africa_chad,
																earth_africa_libya,
																earth_africa_mali,
																earth_africa_nigeria);
		
		case earth_africa_nigeria: return Arrays.asList( earth_africa_benin,
																earth_africa_cameroon,
																earth_africa_niger);
		
		case earth_africa_rwanda: return Arrays.asList( earth_africa_burundi,
																earth_africa_congo_kinshasa,
																earth_africa_tanzania,
																earth_africa_uganda);
		
		// South Sudan has six neighbours, all in africa, among them sudan. Sudan's own case names
		// earth_africa_s_sudan last.
		case earth_africa_s_sudan: return Arrays.asList( earth_africa_central_african_rep,
																earth_africa_congo_kinshasa,
																earth_africa_ethiopia,
																earth_africa_kenya, 
																earth_africa_sudan,
																earth_africa_uganda);

		case earth_africa_senegal: return Arrays.asList( earth_africa_gambia,
																earth_africa_guinea,
																earth_africa_guinea_bissau,
																earth_africa_mali,
																earth_africa_mauritania);
		case earth_africa_sierra_leone: return Arrays.asList( earth_africa_guinea,
																earth_africa_liberia);

		case earth_africa_somalia: return Arrays.asList( earth_africa_ethiopia,
																earth_africa_kenya,
																earth_africa_madagascar,
																earth_africa_somaliland);
		
					
		case earth_africa_somaliland: return Arrays.asList( earth_africa_djibouti,
																earth_africa_ethiopia,
																earth_africa_somalia);
		
		case earth_africa_south_africa: return Arrays.asList( earth_africa_botswana,
																earth_africa_lesotho,
																earth_africa_madagascar,
																earth_africa_mozambique,
																earth_africa_namibia,
																earth_africa_swaziland,
																earth_africa_zimbabwe);
		
		case earth_africa_sudan: return Arrays.asList( earth_africa_central_african_rep,
																earth_africa_chad,
																earth_africa_egypt,
																earth_africa_eritrea,
																earth_africa_ethiopia, 
																earth_africa_libya,
																earth_africa_s_sudan);

		case earth_africa_swaziland: return Arrays.asList( earth_africa_mozambique,
																earth_africa_south_africa);

		case earth_africa_tanzania: return Arrays.asList( earth_africa_burundi,
																earth_africa_congo_kinshasa,
																earth_africa_kenya,
																earth_africa_malawi,
																earth_africa_mozambique,
																earth_africa_rwanda,
																earth_africa_uganda,
																earth_africa_zambia);
		
		case earth_africa_togo: return Arrays.asList( earth_africa_benin,
																earth_africa_burkina_faso,
																earth_africa_ghana);
		
		// Tunisia lists earth_europa_italy, and italy's case starts with earth_africa_tunisia.
		case earth_africa_tunisia: return Arrays.asList(earth_africa_algeria,
																earth_africa_libya,
																earth_europa_italy);
		
		case earth_africa_uganda: return Arrays.asList(earth_africa_congo_kinshasa,
																earth_africa_kenya,
																earth_africa_rwanda,
																earth_africa_s_sudan,
																earth_africa_tanzania);
		
		case earth_africa_w_sahara: return Arrays.asList(earth_africa_mauritania,
																earth_africa_morocco);
		
		case earth_africa_zambia: return Arrays.asList(earth_africa_angola,
																earth_africa_congo_kinshasa,
																earth_africa_malawi,
																earth_africa_mozambique,
																earth_africa_namibia,
																earth_africa_tanzania,
																earth_africa_zimbabwe);
		
		case earth_africa_zimbabwe: return Arrays.asList(earth_africa_botswana,
																earth_africa_mozambique,
																earth_africa_south_africa,
																earth_africa_zambia);
		
		// Antarctica connects to three sud_america entries (argentina, chile and falkland_is),
		// each of which names it back, plus the other antartide entry.
		case earth_antartide_antarctica: return Arrays.asList(earth_antartide_fr_s_and_antarctic_lands,
																earth_sud_america_argentina,
																earth_sud_america_chile,
																earth_sud_america_falkland_is);
		
		// fr_s_and_antarctic_lands reaches only antarctica, so any chain of neighbours leaving it
		// passes through that single constant.
		case earth_antartide_fr_s_and_antarctic_lands: return Collections.singletonList(earth_antartide_antarctica);

		case earth_asia_afghanistan: return Arrays.asList(earth_asia_china, 
								earth_asia_iran,
								earth_asia_pakistan,
								earth_asia_tajikistan,
								earth_asia_turkmenistan,
								earth_asia_uzbekistan);

		case earth_asia_armenia: return Arrays.asList( earth_asia_azerbaijan,
								earth_asia_georgia,
								earth_asia_iran,
								earth_europa_turkey);

		case earth_asia_azerbaijan: return Arrays.asList( earth_asia_armenia, 
								earth_asia_georgia,
								earth_asia_iran,
								earth_asia_russia);

		case earth_asia_bangladesh: return Arrays.asList( earth_asia_india,
								earth_asia_myanmar);
		
		case earth_asia_bhutan: return Arrays.asList( earth_asia_china,
								earth_asia_india);
		
		case earth_asia_cambodia: return Arrays.asList( earth_asia_laos, 
								earth_asia_thailand, 
								earth_asia_vietnam);


		// China has fifteen neighbours, the longest list in the earth asia region, and all fifteen
		// are asia entries.
		case earth_asia_china: return Arrays.asList( earth_asia_afghanistan, 
								earth_asia_bhutan, 
								earth_asia_india, 
								earth_asia_kazakhstan,
								earth_asia_kyrgyzstan, 
								earth_asia_laos, 
								earth_asia_mongolia,
								earth_asia_myanmar, 
								earth_asia_n_korea, 
								earth_asia_nepal,
								earth_asia_pakistan, 
								earth_asia_russia, 
								earth_asia_taiwan, 
								earth_asia_tajikistan, 
								earth_asia_vietnam);

		case earth_asia_georgia: return Arrays.asList(earth_asia_armenia,
								earth_asia_azerbaijan, 
								earth_asia_russia, 
								earth_europa_turkey);
						
		case earth_asia_india: return Arrays.asList( earth_asia_bangladesh, 
								earth_asia_bhutan, 
								earth_asia_china,
								earth_asia_myanmar, 
								earth_asia_nepal, 
								earth_asia_pakistan,
								earth_asia_sri_lanka);

		case earth_asia_iran: return Arrays.asList(earth_asia_afghanistan, 
								earth_asia_armenia,
								earth_asia_azerbaijan, 
								earth_asia_iraq, 
								earth_asia_pakistan,
								earth_asia_turkmenistan,
								earth_europa_turkey);

						
		case earth_asia_iraq: return Arrays.asList(earth_asia_iran, 
								earth_asia_jordan, 
								earth_asia_kuwait,
								earth_asia_saudi_arabia, 
								earth_asia_syria, 
								earth_europa_turkey);

		case earth_asia_israel:  return Arrays.asList( earth_africa_egypt, 
								earth_asia_jordan,
								earth_asia_lebanon, 
								earth_asia_syria);

		case earth_asia_japan:  return Arrays.asList( earth_asia_russia,
								earth_asia_s_korea);
						
		case earth_asia_jordan: return Arrays.asList(earth_africa_egypt, 
								earth_asia_iraq, 
								earth_asia_israel, 
								earth_asia_saudi_arabia, 
								earth_asia_syria);
						
		case earth_asia_kazakhstan: return Arrays.asList(earth_asia_china,
								earth_asia_kyrgyzstan,
								earth_asia_russia,
								earth_asia_turkmenistan,
								earth_asia_uzbekistan);

		case earth_asia_kuwait: return Arrays.asList( earth_asia_iraq, 
								earth_asia_saudi_arabia);
						
		case earth_asia_kyrgyzstan: return Arrays.asList( earth_asia_china,
								earth_asia_kazakhstan,
								earth_asia_tajikistan,
								earth_asia_uzbekistan);

		case earth_asia_laos: return Arrays.asList( earth_asia_cambodia,
								earth_asia_china,
								earth_asia_myanmar,
								earth_asia_thailand,
								earth_asia_vietnam);

		case earth_asia_lebanon: return Arrays.asList( 
								earth_asia_israel,
								earth_asia_syria);
		
		case earth_asia_mongolia: return Arrays.asList( earth_asia_china, 
								earth_asia_russia);
		
		case earth_asia_myanmar: return Arrays.asList( earth_asia_bangladesh, 
								earth_asia_china,
								earth_asia_india,
								earth_asia_laos,
								earth_asia_thailand);

		case earth_asia_n_korea: return Arrays.asList( earth_asia_china,
								earth_asia_s_korea);
						
		case earth_asia_nepal: return Arrays.asList( earth_asia_china, 
								earth_asia_india);
		
		case earth_asia_oman: return Arrays.asList( earth_asia_saudi_arabia,
								earth_asia_united_arab_emirates,
								earth_asia_yemen);

		case earth_asia_pakistan: return Arrays.asList(earth_asia_afghanistan, 
								earth_asia_china,
								earth_asia_india,
								earth_asia_iran);
		
		// Qatar touches only saudi_arabia, which lists qatar among its eight neighbours.
		case earth_asia_qatar: return Collections.singletonList(earth_asia_saudi_arabia);
		
		// Russia's thirteen neighbours span three regions: six in asia, six in europa, and alaska
		// in nord_america. Alaska lists earth_asia_russia back.
		case earth_asia_russia: return Arrays.asList(earth_asia_azerbaijan,
								earth_asia_china,
								earth_asia_georgia,
								earth_asia_japan,
								earth_asia_kazakhstan,
								earth_asia_mongolia,
								earth_europa_belarus, 
								earth_europa_estonia,
								earth_europa_finland, 
								earth_europa_latvia,
								earth_europa_norway, 
								earth_europa_ukraine,
								earth_nord_america_alaska);

		case earth_asia_s_korea: return Arrays.asList( earth_asia_japan,
								earth_asia_n_korea);
		
		case earth_asia_saudi_arabia: return Arrays.asList( earth_africa_egypt,
								earth_asia_iraq, 
								earth_asia_jordan, 
								earth_asia_kuwait,
								earth_asia_oman, 
								earth_asia_qatar, 
								earth_asia_united_arab_emirates,
								earth_asia_yemen);

		// Sri Lanka's only neighbour is india, whose seven-entry list ends with
		// earth_asia_sri_lanka.
		case earth_asia_sri_lanka: return Collections.singletonList(earth_asia_india);
		
		case earth_asia_syria: return Arrays.asList( earth_asia_iraq,
								earth_asia_israel, 
								earth_asia_jordan, 
								earth_asia_lebanon,
								earth_europa_turkey);

		// Taiwan links into oceania through earth_oceania_philippines, whose case lists
		// earth_asia_taiwan first.
		case earth_asia_taiwan: return Arrays.asList( earth_asia_china, 
								earth_oceania_philippines);
		
		case earth_asia_tajikistan: return Arrays.asList( earth_asia_afghanistan, 
								earth_asia_china, 
								earth_asia_kyrgyzstan,
								earth_asia_uzbekistan);
										
		// Thailand's list crosses into oceania through malaysia, and malaysia's case begins with
		// earth_asia_thailand.
		case earth_asia_thailand: return Arrays.asList( earth_asia_cambodia, 
								earth_asia_laos, 
								earth_asia_myanmar,
								earth_oceania_malaysia);

		case earth_asia_turkmenistan: return Arrays.asList( earth_asia_afghanistan, 
								earth_asia_iran, 
								earth_asia_kazakhstan,
								earth_asia_uzbekistan);
		
		case earth_asia_united_arab_emirates: return Arrays.asList( earth_asia_oman, 
								earth_asia_saudi_arabia);
		
		case earth_asia_uzbekistan: return Arrays.asList( earth_asia_afghanistan, 
								earth_asia_kazakhstan, 
								earth_asia_kyrgyzstan,
								earth_asia_tajikistan,
								earth_asia_turkmenistan);

		case earth_asia_vietnam: return Arrays.asList( earth_asia_cambodia,
								earth_asia_china,
								earth_asia_laos);
		
		case earth_asia_yemen: return Arrays.asList(earth_africa_djibouti,
								earth_africa_eritrea,
								earth_asia_oman,
								earth_asia_saudi_arabia);

		case earth_europa_albania: return Arrays.asList( earth_europa_greece,
								earth_europa_italy, 
								earth_europa_kosovo, 
								earth_europa_macedonia,
								earth_europa_montenegro);
						
		case earth_europa_austria: return Arrays.asList( earth_europa_czech_rep,
								earth_europa_germany, 
								earth_europa_hungary, 
								earth_europa_italy,
								earth_europa_slovakia, 
								earth_europa_slovenia, 
								earth_europa_switzerland);
						
		case earth_europa_belarus: return Arrays.asList( earth_asia_russia,
								earth_europa_estonia, 
								earth_europa_latvia,
								earth_europa_lithuania, 
								earth_europa_poland,
								earth_europa_ukraine);

		case earth_europa_belgium: return Arrays.asList( earth_europa_french,
								earth_europa_germany, 
								earth_europa_luxembourg, 
								earth_europa_netherlands);
						
		case earth_europa_bosnia_and_herz: return Arrays.asList( earth_europa_croatia,
								earth_europa_montenegro, 
								earth_europa_serbia);

		case earth_europa_bulgaria: return Arrays.asList( earth_europa_greece, 
								earth_europa_macedonia, 
								earth_europa_romania,
								earth_europa_serbia,
								earth_europa_turkey);
		
		case earth_europa_croatia: return Arrays.asList( earth_europa_bosnia_and_herz,
								earth_europa_hungary, 
								earth_europa_italy, 
								earth_europa_montenegro,
								earth_europa_serbia,
								earth_europa_slovenia);
		
		// Cyprus has one neighbour, turkey, and turkey's list includes earth_europa_cyprus.
		case earth_europa_cyprus: return Collections.singletonList(earth_europa_turkey);
		
		case earth_europa_czech_rep: return Arrays.asList( earth_europa_austria, 
								earth_europa_germany, 
								earth_europa_poland,
								earth_europa_slovakia);
											
		case earth_europa_denmark: return Arrays.asList( earth_europa_germany,
								earth_europa_norway, 
								earth_europa_sweden);
						
		case earth_europa_estonia: return Arrays.asList( earth_asia_russia,
								earth_europa_belarus, 
								earth_europa_finland,
								earth_europa_latvia);
						
		case earth_europa_finland: return Arrays.asList(earth_asia_russia,
								earth_europa_estonia,
								earth_europa_norway, 
								earth_europa_sweden);
						
		case earth_europa_french: return Arrays.asList(earth_europa_belgium,
								earth_europa_germany,
								earth_europa_italy, 
								earth_europa_luxembourg,
								earth_europa_spain, 
								earth_europa_switzerland, 
								earth_europa_united_kingdom);
						
		// Germany has nine neighbours, the most in the earth europa region, and all nine are
		// europa entries.
		case earth_europa_germany: return Arrays.asList( earth_europa_austria,
								earth_europa_belgium, 
								earth_europa_czech_rep, 
								earth_europa_denmark, 
								earth_europa_french, 
								earth_europa_luxembourg, 
								earth_europa_netherlands, 
								earth_europa_poland,
								earth_europa_switzerland);
						
		case earth_europa_greece: return Arrays.asList( earth_africa_libya, 
								earth_europa_albania, 
								earth_europa_bulgaria, 
								earth_europa_macedonia, 
								earth_europa_turkey);
		
		case earth_europa_hungary: return Arrays.asList( earth_europa_austria, 
								earth_europa_croatia, 
								earth_europa_romania, 
								earth_europa_serbia, 
								earth_europa_slovakia, 
								earth_europa_slovenia, 
								earth_europa_ukraine);

		// Iceland links west to earth_nord_america_greenland, which lists iceland back. It links
		// east to ireland, norway and united_kingdom, and each of those lists earth_europa_iceland
		// in return.
		case earth_europa_iceland: return Arrays.asList( earth_nord_america_greenland, 
								earth_europa_ireland, 
								earth_europa_norway, 
								earth_europa_united_kingdom);

		case earth_europa_ireland: return Arrays.asList( earth_europa_iceland, 
								earth_europa_united_kingdom);

		case earth_europa_italy: return Arrays.asList( earth_africa_tunisia, 
								earth_europa_albania, 
								earth_europa_austria,
								earth_europa_croatia, 
								earth_europa_french,
								earth_europa_slovenia, 
								earth_europa_switzerland);

		case earth_europa_kaliningrad: return Arrays.asList( earth_europa_lithuania, 
								earth_europa_poland);

		case earth_europa_kosovo: return Arrays.asList( earth_europa_albania, 
								earth_europa_macedonia, 
								earth_europa_montenegro, 
								earth_europa_serbia);
		
		case earth_europa_latvia: return Arrays.asList( earth_asia_russia, 
								earth_europa_belarus, 
								earth_europa_estonia,
								earth_europa_lithuania);

		case earth_europa_lithuania: return Arrays.asList( earth_europa_belarus, 
								earth_europa_kaliningrad, 
								earth_europa_latvia,
								earth_europa_poland);

		case earth_europa_luxembourg: return Arrays.asList( earth_europa_belgium, 
								earth_europa_french,
								earth_europa_germany);
		
		case earth_europa_macedonia: return Arrays.asList(earth_europa_albania, 
								earth_europa_bulgaria, 
								earth_europa_greece,
								earth_europa_kosovo,
								earth_europa_serbia);

		case earth_europa_moldova: return Arrays.asList( earth_europa_romania, 
								earth_europa_ukraine);
		
		case earth_europa_montenegro: return Arrays.asList( earth_europa_albania, 
								earth_europa_bosnia_and_herz, 
								earth_europa_croatia, 
								earth_europa_kosovo, 
								earth_europa_serbia);
		
		case earth_europa_netherlands: return Arrays.asList( earth_europa_belgium, 
								earth_europa_germany);
		
		case earth_europa_norway: return Arrays.asList( earth_asia_russia, 
								earth_europa_denmark, 
								earth_europa_finland, 
								earth_europa_iceland,
								earth_europa_sweden);
		
		case earth_europa_poland: return Arrays.asList( earth_europa_belarus, 
								earth_europa_czech_rep, 
								earth_europa_germany, 
								earth_europa_kaliningrad, 
								earth_europa_lithuania,
								earth_europa_slovakia,
								earth_europa_ukraine);

		// Portugal's only neighbour is spain, and spain's three-entry list includes
		// earth_europa_portugal.
		case earth_europa_portugal: return Collections.singletonList(earth_europa_spain);
		
		case earth_europa_romania: return Arrays.asList( earth_europa_bulgaria,
								earth_europa_hungary,
								earth_europa_moldova,
								earth_europa_serbia,
								earth_europa_ukraine);

		// Serbia lists eight neighbours, all inside europa. Each of them, from bosnia_and_herz to
		// romania, names earth_europa_serbia in its own case.
		case earth_europa_serbia: return Arrays.asList( earth_europa_bosnia_and_herz,
								earth_europa_bulgaria, 
								earth_europa_croatia, 
								earth_europa_hungary, 
								earth_europa_kosovo, 
								earth_europa_macedonia,
								earth_europa_montenegro,
								earth_europa_romania);

		case earth_europa_slovakia: return Arrays.asList( earth_europa_austria, 
								earth_europa_czech_rep, 
								earth_europa_hungary, 
								earth_europa_poland,
								earth_europa_ukraine);

		case earth_europa_slovenia: return Arrays.asList( earth_europa_austria, 
								earth_europa_croatia, 
								earth_europa_hungary,
								earth_europa_italy);

		case earth_europa_spain: return Arrays.asList( earth_africa_morocco, 
								earth_europa_french, 
								earth_europa_portugal);
		
		case earth_europa_sweden: return Arrays.asList( earth_europa_denmark, 
								earth_europa_finland, 
								earth_europa_norway);
		
		case earth_europa_switzerland: return Arrays.asList( earth_europa_austria, 
								earth_europa_french, 
								earth_europa_germany, 
								earth_europa_italy);
		
		// Turkey's list is not in strict identifier order: syria comes before iraq. Order affects
		// only the iteration order of the list getNeighbors returns, never the result of
		// isNeighbor.
		case earth_europa_turkey: return Arrays.asList( earth_asia_armenia, 
								earth_asia_georgia, 
								earth_asia_iran,
								earth_asia_syria, 
								earth_asia_iraq,
								earth_europa_bulgaria, 
								earth_europa_cyprus, 
								earth_europa_greece);

		case earth_europa_ukraine: return Arrays.asList( earth_asia_russia, 
								earth_europa_belarus, 
								earth_europa_hungary, 
								earth_europa_moldova,
								earth_europa_poland, 
								earth_europa_romania, 
								earth_europa_slovakia);

		case earth_europa_united_kingdom: return Arrays.asList( earth_europa_french, 
								earth_europa_iceland, 
								earth_europa_ireland);

		// Alaska belongs to nord_america yet links to earth_asia_russia, and russia's list names
		// it last. This is the only tie between those two regions in the earth map's table.
		case earth_nord_america_alaska: return Arrays.asList( earth_asia_russia,
								earth_nord_america_canada);

		case earth_nord_america_bahamas: return Arrays.asList( earth_nord_america_cuba,
								earth_nord_america_united_states);

		case earth_nord_america_belize: return Arrays.asList( earth_nord_america_guatemala,
								earth_nord_america_mexico);

		case earth_nord_america_canada: return Arrays.asList( earth_nord_america_alaska,
								earth_nord_america_greenland,
								earth_nord_america_united_states);

		case earth_nord_america_costa_rica: return Arrays.asList( earth_nord_america_nicaragua,
								earth_nord_america_panama);

		case earth_nord_america_cuba: return Arrays.asList( earth_nord_america_bahamas,
								earth_nord_america_haiti,
								earth_nord_america_jamaica,
								earth_nord_america_mexico,
								earth_nord_america_united_states);

		case earth_nord_america_dominican_rep: return Arrays.asList( earth_nord_america_haiti,
								earth_nord_america_puerto_rico);

		case earth_nord_america_el_salvador: return Arrays.asList( earth_nord_america_guatemala,
								earth_nord_america_honduras);

		case earth_nord_america_greenland: return Arrays.asList( earth_europa_iceland,
								earth_nord_america_canada);

		case earth_nord_america_guatemala: return Arrays.asList( earth_nord_america_belize,
								earth_nord_america_el_salvador,
								earth_nord_america_honduras,
								earth_nord_america_mexico);

		case earth_nord_america_haiti: return Arrays.asList( earth_nord_america_cuba,
								earth_nord_america_dominican_rep,
								earth_nord_america_jamaica);

		case earth_nord_america_honduras: return Arrays.asList( earth_nord_america_el_salvador,
								earth_nord_america_guatemala,
								earth_nord_america_nicaragua);

		case earth_nord_america_jamaica: return Arrays.asList( earth_nord_america_cuba,
								earth_nord_america_haiti);

		case earth_nord_america_mexico: return Arrays.asList( earth_nord_america_belize,
								earth_nord_america_cuba,
								earth_nord_america_guatemala,
								earth_nord_america_united_states);

		case earth_nord_america_nicaragua: return Arrays.asList( earth_nord_america_costa_rica,
								earth_nord_america_honduras);

		// Panama is the only nord_america entry whose list enters sud_america, through colombia.
		// Colombia lists earth_nord_america_panama first.
		case earth_nord_america_panama: return Arrays.asList( earth_nord_america_costa_rica,
								earth_sud_america_colombia);

		// Puerto Rico links only to dominican_rep, which names puerto_rico as one of its two
		// neighbours.
		case earth_nord_america_puerto_rico: return Collections.singletonList(earth_nord_america_dominican_rep);

		case earth_nord_america_united_states: return Arrays.asList( earth_nord_america_bahamas,
								earth_nord_america_canada,
								earth_nord_america_cuba,
								earth_nord_america_mexico);

		// Australia's five neighbours are all oceania entries, and each of the five lists
		// earth_oceania_australia first.
		case earth_oceania_australia: return Arrays.asList( earth_oceania_east_timor,
								earth_oceania_indonesia,
								earth_oceania_new_caledonia,
								earth_oceania_new_zealand,
								earth_oceania_papua_new_guinea);

		// Brunei's sole neighbour is malaysia, and malaysia's list includes brunei.
		case earth_oceania_brunei: return Collections.singletonList(earth_oceania_malaysia);

		case earth_oceania_east_timor: return Arrays.asList( earth_oceania_australia,
								earth_oceania_indonesia);

		case earth_oceania_fiji: return Arrays.asList( earth_oceania_new_caledonia,
								earth_oceania_new_zealand,
								earth_oceania_vanuatu);

		case earth_oceania_indonesia: return Arrays.asList( earth_oceania_australia,
								earth_oceania_east_timor,
								earth_oceania_malaysia,
								earth_oceania_papua_new_guinea,
								earth_oceania_philippines);

		case earth_oceania_malaysia: return Arrays.asList( earth_asia_thailand,
								earth_oceania_brunei,
								earth_oceania_indonesia,
								earth_oceania_philippines);
						
		case earth_oceania_new_caledonia: return Arrays.asList( earth_oceania_australia,
								earth_oceania_fiji,
								earth_oceania_new_zealand,
								earth_oceania_vanuatu);

		case earth_oceania_new_zealand: return Arrays.asList( earth_oceania_australia,
								earth_oceania_fiji,
								earth_oceania_new_caledonia);

		case earth_oceania_papua_new_guinea: return Arrays.asList( earth_oceania_australia,
								earth_oceania_indonesia,
								earth_oceania_solomon_is);

		case earth_oceania_philippines: return Arrays.asList( earth_asia_taiwan,
								earth_oceania_indonesia,
								earth_oceania_malaysia);

		case earth_oceania_solomon_is: return Arrays.asList( earth_oceania_papua_new_guinea,
								earth_oceania_vanuatu);

		case earth_oceania_vanuatu: return Arrays.asList( earth_oceania_fiji,
								earth_oceania_new_caledonia,
								earth_oceania_solomon_is);

		// Argentina's seven neighbours include antarctica, the one antartide entry that
		// sud_america entries link to.
		case earth_sud_america_argentina: return Arrays.asList(earth_antartide_antarctica,
								earth_sud_america_bolivia,
								earth_sud_america_brazil,
								earth_sud_america_chile,
								earth_sud_america_falkland_is,
								earth_sud_america_paraguay,
								earth_sud_america_uruguay);

		case earth_sud_america_bolivia: return Arrays.asList( earth_sud_america_argentina,
								earth_sud_america_brazil,
								earth_sud_america_chile,
								earth_sud_america_paraguay,
								earth_sud_america_peru);

		// Brazil has eleven neighbours, the most in sud_america. The first is
		// earth_africa_liberia, a link between regions that liberia's case mirrors.
		case earth_sud_america_brazil: return Arrays.asList( earth_africa_liberia,
								earth_sud_america_argentina,
								earth_sud_america_bolivia,
								earth_sud_america_colombia,
								earth_sud_america_french_guyana,
								earth_sud_america_guyana,
								earth_sud_america_paraguay,
								earth_sud_america_peru,
								earth_sud_america_suriname,
								earth_sud_america_uruguay,
								earth_sud_america_venezuela);

		case earth_sud_america_chile: return Arrays.asList( earth_antartide_antarctica,
								earth_sud_america_argentina,
								earth_sud_america_bolivia,
								earth_sud_america_peru);

		case earth_sud_america_colombia: return Arrays.asList( earth_nord_america_panama,
								earth_sud_america_brazil,
								earth_sud_america_ecuador,
								earth_sud_america_peru,
								earth_sud_america_venezuela);

		case earth_sud_america_ecuador: return Arrays.asList( earth_sud_america_colombia,
								earth_sud_america_peru);

		case earth_sud_america_falkland_is: return Arrays.asList( earth_antartide_antarctica,
								earth_sud_america_argentina);
	
		case earth_sud_america_french_guyana: return Arrays.asList( earth_sud_america_brazil,
								earth_sud_america_suriname);	

		case earth_sud_america_guyana: return Arrays.asList( earth_sud_america_brazil,
								earth_sud_america_suriname,
								earth_sud_america_venezuela);

		case earth_sud_america_paraguay: return Arrays.asList( earth_sud_america_argentina,
								earth_sud_america_bolivia,
								earth_sud_america_brazil);

		case earth_sud_america_peru: return Arrays.asList( earth_sud_america_bolivia,
								earth_sud_america_brazil,
								earth_sud_america_chile,
								earth_sud_america_colombia,
								earth_sud_america_ecuador);

		case earth_sud_america_suriname: return Arrays.asList( earth_sud_america_brazil,
								earth_sud_america_french_guyana,
								earth_sud_america_guyana);

		// Trinidad and Tobago reaches only venezuela, and venezuela's list ends with it.
		case earth_sud_america_trinidad_and_tobago: return Collections.singletonList(earth_sud_america_venezuela);

		case earth_sud_america_uruguay: return Arrays.asList( earth_sud_america_argentina,
								earth_sud_america_brazil);

		case earth_sud_america_venezuela: return Arrays.asList( earth_sud_america_brazil,
								earth_sud_america_colombia,
								earth_sud_america_guyana,
								earth_sud_america_trinidad_and_tobago);

		// The europe map's table starts here. As in the other maps, lists cross level-1 regions:
		// austria in europa_centrale reaches croazia and italia in europa_meridionale and francia
		// in europa_occidentale.
		case europe_europa_centrale_austria: return Arrays.asList( europe_europa_centrale_germania, 
								europe_europa_centrale_repubblica_ceca, 
								europe_europa_centrale_ungheria, 
								europe_europa_meridionale_croazia, 
								europe_europa_meridionale_italia, 
								europe_europa_occidentale_francia);
		
		case europe_europa_centrale_germania: return Arrays.asList( europe_europa_centrale_austria,
								europe_europa_centrale_polonia,
								europe_europa_centrale_repubblica_ceca,
								europe_europa_occidentale_francia,
								europe_europa_occidentale_paesi_bassi,
								europe_europa_settentrionale_danimarca);

		// Polonia links to two centrale entries and three orientale ones. Each of those five lists
		// europe_europa_centrale_polonia in its own case.
		case europe_europa_centrale_polonia: return Arrays.asList( europe_europa_centrale_germania,
								europe_europa_centrale_repubblica_ceca,
								europe_europa_orientale_bielorussia,
								europe_europa_orientale_lituania,
								europe_europa_orientale_ucraina);

		case europe_europa_centrale_repubblica_ceca: return Arrays.asList( europe_europa_centrale_austria,
								europe_europa_centrale_germania,
								europe_europa_centrale_polonia,
								europe_europa_centrale_ungheria,
								europe_europa_orientale_ucraina);

		// Ungheria's list places croazia ahead of repubblica_ceca. Position in the list makes no
		// difference to isNeighbor.
		case europe_europa_centrale_ungheria: return Arrays.asList( europe_europa_centrale_austria, 
								europe_europa_meridionale_croazia, 
								europe_europa_centrale_repubblica_ceca, 
								europe_europa_meridionale_serbia, 
								europe_europa_orientale_romania,
								europe_europa_orientale_ucraina);

		case europe_europa_meridionale_bulgaria: return Arrays.asList( europe_europa_meridionale_grecia, 
								europe_europa_meridionale_serbia, 
								europe_europa_orientale_romania);

		case europe_europa_meridionale_croazia: return Arrays.asList( europe_europa_centrale_austria, 
								europe_europa_centrale_ungheria,
								europe_europa_meridionale_italia, 
								europe_europa_meridionale_serbia 
								);

		case europe_europa_meridionale_grecia: return Arrays.asList( europe_europa_meridionale_bulgaria, 
								europe_europa_meridionale_italia, 
								europe_europa_meridionale_serbia);

		case europe_europa_meridionale_italia: return Arrays.asList( europe_europa_centrale_austria, 
								europe_europa_meridionale_croazia, 
								europe_europa_meridionale_grecia,
								europe_europa_occidentale_francia);

		// Portogallo's only neighbour is spagna, which lists it first of its two.
		case europe_europa_meridionale_portogallo: return Collections.singletonList(europe_europa_meridionale_spagna);

		case europe_europa_meridionale_serbia: return Arrays.asList( europe_europa_centrale_ungheria, 
								europe_europa_meridionale_bulgaria, 
								europe_europa_meridionale_croazia,
								europe_europa_meridionale_grecia,
								europe_europa_orientale_romania
								);

		case europe_europa_meridionale_spagna: return Arrays.asList( europe_europa_meridionale_portogallo, 
								europe_europa_occidentale_francia);

		case europe_europa_occidentale_francia: return Arrays.asList( europe_europa_centrale_austria, 
								europe_europa_centrale_germania, 
								europe_europa_meridionale_italia, 
								europe_europa_meridionale_spagna,
								europe_europa_occidentale_gran_bretagna,
								europe_europa_occidentale_paesi_bassi);

		// Gran Bretagna connects to islanda in europa_settentrionale, and islanda's case lists
		// gran_bretagna back.
		case europe_europa_occidentale_gran_bretagna: return Arrays.asList( europe_europa_occidentale_francia, 
								europe_europa_occidentale_irlanda, 
								europe_europa_settentrionale_islanda);

		case europe_europa_occidentale_irlanda: return Collections.singletonList(europe_europa_occidentale_gran_bretagna);

		case europe_europa_occidentale_paesi_bassi: return Arrays.asList( europe_europa_centrale_germania, 
								europe_europa_occidentale_francia);

		case europe_europa_orientale_bielorussia: return Arrays.asList(europe_europa_centrale_polonia, 
								europe_europa_orientale_lituania, 
								europe_europa_orientale_russia,
								europe_europa_orientale_ucraina);

		case europe_europa_orientale_lituania: return Arrays.asList(europe_europa_centrale_polonia, 
								europe_europa_orientale_bielorussia, 
								europe_europa_orientale_russia,
								europe_europa_settentrionale_estonia);

		case europe_europa_orientale_romania: return Arrays.asList(europe_europa_centrale_ungheria, 
								europe_europa_meridionale_bulgaria, 
								europe_europa_meridionale_serbia,
								europe_europa_orientale_ucraina);

		// Russia in the europe map sits in europa_orientale, but half of its six neighbours are
		// settentrionale entries: estonia, finlandia and norvegia.
		case europe_europa_orientale_russia: return Arrays.asList(europe_europa_orientale_bielorussia, 
								europe_europa_orientale_lituania, 
								europe_europa_orientale_ucraina,
								europe_europa_settentrionale_estonia,
								europe_europa_settentrionale_finlandia,
								europe_europa_settentrionale_norvegia);

		case europe_europa_orientale_ucraina: return Arrays.asList(europe_europa_centrale_polonia, 
								europe_europa_centrale_repubblica_ceca, 
								europe_europa_centrale_ungheria, 
								europe_europa_orientale_bielorussia, 
								europe_europa_orientale_romania, 
								europe_europa_orientale_russia);

		case europe_europa_settentrionale_danimarca: return Arrays.asList(europe_europa_centrale_germania, 
								europe_europa_settentrionale_norvegia, 
								europe_europa_settentrionale_svezia);

		case europe_europa_settentrionale_estonia: return Arrays.asList(europe_europa_orientale_lituania, 
								europe_europa_orientale_russia, 
								europe_europa_settentrionale_finlandia);

		case europe_europa_settentrionale_finlandia: return Arrays.asList(europe_europa_orientale_russia, 
								europe_europa_settentrionale_estonia, 
								europe_europa_settentrionale_norvegia, 
								europe_europa_settentrionale_svezia);

		case europe_europa_settentrionale_islanda: return Arrays.asList(europe_europa_occidentale_gran_bretagna, 
								europe_europa_settentrionale_norvegia);

		case europe_europa_settentrionale_norvegia: return Arrays.asList(europe_europa_orientale_russia, 
								europe_europa_settentrionale_danimarca, 
								europe_europa_settentrionale_finlandia,
								europe_europa_settentrionale_islanda,
								europe_europa_settentrionale_svezia);

		case europe_europa_settentrionale_svezia: return Arrays.asList(europe_europa_settentrionale_danimarca, 
								europe_europa_settentrionale_finlandia, 
								europe_europa_settentrionale_norvegia);

		
		// The italy map's table begins here. Emilia Romagna links to six entries spread over three
		// level-1 groups: nord_italia, centro_nord and centro_sud.
		case italy_centro_nord_emilia_romagna: return Arrays.asList( italy_nord_italia_lombardia,
										italy_nord_italia_piemonte,
										italy_nord_italia_veneto,
										italy_centro_nord_liguria,
										italy_centro_nord_toscana,
										italy_centro_sud_marche
										);
		
		// Liguria's list reaches the isole group through sardegna, which lists liguria back.
		// Together with toscana, lazio and campania, sardegna has links to four mainland entries.
		case italy_centro_nord_liguria: return Arrays.asList( italy_nord_italia_piemonte,
				italy_centro_nord_emilia_romagna,
				italy_centro_nord_toscana,
				italy_isole_sardegna
				);
		
		case italy_centro_nord_toscana: return Arrays.asList( italy_centro_nord_emilia_romagna,
				italy_centro_nord_liguria,
				italy_centro_sud_lazio,
				italy_centro_sud_umbria,
				italy_centro_sud_marche,
				italy_isole_sardegna
				);

		case italy_centro_sud_abruzzo: return Arrays.asList( italy_centro_sud_lazio,
						italy_centro_sud_molise,
						italy_centro_sud_marche
						);

		// Lazio has seven neighbours, the most in the italy map. They span centro_nord,
		// centro_sud, sud_italia and isole.
		case italy_centro_sud_lazio: return Arrays.asList( italy_centro_nord_toscana,
				italy_centro_sud_abruzzo,
				italy_centro_sud_umbria,
				italy_centro_sud_molise,
				italy_centro_sud_marche,
				italy_sud_italia_campania,
				italy_isole_sardegna
				);

		case italy_centro_sud_marche: return Arrays.asList( italy_centro_nord_emilia_romagna,
				italy_centro_nord_toscana,
				italy_centro_sud_abruzzo,
				italy_centro_sud_lazio,
				italy_centro_sud_umbria
				);

		case italy_centro_sud_molise: return Arrays.asList( italy_centro_sud_abruzzo,
						italy_centro_sud_lazio,
						italy_sud_italia_campania,
						italy_sud_italia_puglia
						);

		case italy_centro_sud_umbria: return Arrays.asList( italy_centro_nord_toscana,
				italy_centro_sud_lazio,
				italy_centro_sud_marche
				);

		case italy_isole_sardegna: return Arrays.asList( italy_centro_nord_liguria,
				italy_centro_nord_toscana,
				italy_centro_sud_lazio,
				italy_sud_italia_campania,
				italy_isole_sicilia
				);

		case italy_isole_sicilia: return Arrays.asList( italy_sud_italia_calabria,
				italy_sud_italia_campania,
				italy_isole_sardegna
				);

		// Friuli Venezia Giulia links only to veneto, and veneto's list starts with it.
		case italy_nord_italia_friuli_venezia_giulia: return Collections.singletonList(italy_nord_italia_veneto);

		case italy_nord_italia_lombardia: return Arrays.asList( italy_nord_italia_piemonte,
				italy_nord_italia_trentino_alto_adige,
				italy_nord_italia_veneto,
				italy_centro_nord_emilia_romagna
				);

		case italy_nord_italia_piemonte: return Arrays.asList( italy_nord_italia_lombardia,
				italy_nord_italia_valle_d_aosta,
				italy_centro_nord_emilia_romagna,
				italy_centro_nord_liguria
				);

		case italy_nord_italia_trentino_alto_adige: return Arrays.asList( italy_nord_italia_lombardia,
						italy_nord_italia_veneto
						);

		// Valle d'Aosta's only neighbour is piemonte, which includes it in its four-entry list.
		case italy_nord_italia_valle_d_aosta: return Collections.singletonList(italy_nord_italia_piemonte);

		case italy_nord_italia_veneto: return Arrays.asList( italy_nord_italia_friuli_venezia_giulia,
				italy_nord_italia_lombardia,
				italy_nord_italia_trentino_alto_adige,
				italy_centro_nord_emilia_romagna
				);

		case italy_sud_italia_basilicata: return Arrays.asList( italy_sud_italia_calabria,
						italy_sud_italia_campania,
						italy_sud_italia_puglia
						);
		
		case italy_sud_italia_calabria: return Arrays.asList( italy_sud_italia_basilicata,
						italy_isole_sicilia
						);

		case italy_sud_italia_campania: return Arrays.asList( italy_centro_sud_lazio,
				italy_centro_sud_molise,
				italy_sud_italia_basilicata,
				italy_sud_italia_puglia,
				italy_isole_sardegna,
				italy_isole_sicilia
				);

		case italy_sud_italia_puglia: return Arrays.asList( italy_centro_sud_molise,
				italy_sud_italia_basilicata,
				italy_sud_italia_campania
				);

		// The usa map's table starts here. Illinois in centro_nord links to three sud_est entries
		// (indiana, kentucky and wisconsin), so regions do not limit adjacency here either.
		case usa_centro_nord_illinois: return Arrays.asList( usa_centro_nord_iowa,
						usa_centro_nord_missouri,
						usa_sud_est_indiana,
						usa_sud_est_kentucky,
						usa_sud_est_wisconsin
						);
		
		case usa_centro_nord_iowa: return Arrays.asList( usa_centro_nord_illinois,
				usa_centro_nord_minnesota,
				usa_centro_nord_missouri,
				usa_centro_nord_nebraska,
				usa_centro_nord_south_dakota,
				usa_sud_est_wisconsin
				);

		case usa_centro_nord_kansas: return Arrays.asList( usa_centro_nord_missouri,
				usa_centro_nord_nebraska,
				usa_centro_ovest_colorado,
				usa_centro_sud_oklahoma
				);

		case usa_centro_nord_minnesota: return Arrays.asList( usa_centro_nord_iowa,
				usa_centro_nord_north_dakota,
				usa_centro_nord_south_dakota,
				usa_sud_est_wisconsin
				);

		// Missouri lists eight neighbours spread over three groups: four in centro_nord, two in
		// centro_sud and two in sud_est.
		case usa_centro_nord_missouri: return Arrays.asList( usa_centro_nord_illinois,
				usa_centro_nord_iowa,
				usa_centro_nord_kansas,
				usa_centro_nord_nebraska,
				usa_centro_sud_arkansas,
				usa_centro_sud_oklahoma,
				usa_sud_est_kentucky,
				usa_sud_est_tennessee
				);

		case usa_centro_nord_nebraska: return Arrays.asList( usa_centro_nord_iowa,
				usa_centro_nord_kansas,
				usa_centro_nord_missouri,
				usa_centro_nord_south_dakota,
				usa_centro_ovest_colorado,
				usa_centro_ovest_wyoming
				);

		case usa_centro_nord_north_dakota: return Arrays.asList( usa_centro_nord_minnesota,
				usa_centro_nord_south_dakota,
				usa_centro_ovest_montana
				);

		case usa_centro_nord_south_dakota: return Arrays.asList( usa_centro_nord_iowa,
				usa_centro_nord_minnesota,
				usa_centro_nord_nebraska,
				usa_centro_nord_north_dakota,
				usa_centro_ovest_montana,
				usa_centro_ovest_wyoming
				);

		case usa_centro_ovest_arizona: return Arrays.asList( usa_centro_ovest_utah,
				usa_centro_sud_new_mexico,
				usa_ovest_california,
				usa_ovest_nevada
				);

		case usa_centro_ovest_colorado: return Arrays.asList( usa_centro_nord_kansas,
				usa_centro_nord_nebraska,
				usa_centro_ovest_utah,
				usa_centro_ovest_wyoming,
				usa_centro_sud_new_mexico,
				usa_centro_sud_oklahoma
				);

		case usa_centro_ovest_idaho: return Arrays.asList( usa_centro_ovest_montana,
				usa_centro_ovest_utah,
				usa_centro_ovest_wyoming,
				usa_ovest_nevada,
				usa_ovest_oregon,
				usa_ovest_washington
				);

		case usa_centro_ovest_montana: return Arrays.asList( usa_centro_nord_north_dakota,
				usa_centro_nord_south_dakota,
				usa_centro_ovest_idaho,
				usa_centro_ovest_wyoming
				);

		case usa_centro_ovest_utah: return Arrays.asList( usa_centro_ovest_arizona,
				usa_centro_ovest_colorado,
				usa_centro_ovest_idaho,
				usa_centro_ovest_wyoming,
				usa_ovest_nevada
				);

		case usa_centro_ovest_wyoming: return Arrays.asList( usa_centro_nord_nebraska,
				usa_centro_nord_south_dakota,
				usa_centro_ovest_colorado,
				usa_centro_ovest_idaho,
				usa_centro_ovest_montana,
				usa_centro_ovest_utah
				);

		case usa_centro_sud_arkansas: return Arrays.asList( usa_centro_nord_missouri,
				usa_centro_sud_louisiana,
				usa_centro_sud_mississippi,
				usa_centro_sud_oklahoma,
				usa_centro_sud_texas
				);

		case usa_centro_sud_louisiana: return Arrays.asList( usa_centro_sud_arkansas,
				usa_centro_sud_mississippi,
				usa_centro_sud_texas
				);

		case usa_centro_sud_mississippi: return Arrays.asList( usa_centro_sud_arkansas,
				usa_centro_sud_louisiana,
				usa_sud_est_alabama,
				usa_sud_est_tennessee
				);

		case usa_centro_sud_new_mexico: return Arrays.asList( usa_centro_ovest_arizona,
				usa_centro_ovest_colorado,
				usa_centro_sud_oklahoma,
				usa_centro_sud_texas
				);

		case usa_centro_sud_oklahoma: return Arrays.asList( usa_centro_nord_kansas,
				usa_centro_nord_missouri,
				usa_centro_ovest_colorado,
				usa_centro_sud_arkansas,
				usa_centro_sud_new_mexico,
				usa_centro_sud_texas
				);

		case usa_centro_sud_texas: return Arrays.asList( usa_centro_sud_arkansas,
				usa_centro_sud_louisiana,
				usa_centro_sud_new_mexico,
				usa_centro_sud_oklahoma
				);

		// Maine has one neighbour, vermont, and vermont lists maine back.
		case usa_nord_est_maine: return Collections.singletonList(usa_nord_est_vermont);

		case usa_nord_est_new_york: return Arrays.asList( usa_nord_est_pennsylvania,
				usa_nord_est_vermont
				);

		// Pennsylvania links nord_est to sud_est through ohio and virginia. Both of those list
		// usa_nord_est_pennsylvania first.
		case usa_nord_est_pennsylvania: return Arrays.asList( usa_nord_est_new_york,
				usa_sud_est_ohio,
				usa_sud_est_virginia
				);

		case usa_nord_est_vermont: return Arrays.asList( usa_nord_est_maine,
				usa_nord_est_new_york
				);

		case usa_ovest_california: return Arrays.asList( usa_centro_ovest_arizona,
				usa_ovest_nevada,
				usa_ovest_oregon
				);

		case usa_ovest_nevada: return Arrays.asList( usa_centro_ovest_arizona,
				usa_centro_ovest_idaho,
				usa_centro_ovest_utah,
				usa_ovest_california,
				usa_ovest_oregon
				);

		case usa_ovest_oregon: return Arrays.asList( usa_centro_ovest_idaho,
				usa_ovest_california,
				usa_ovest_nevada,
				usa_ovest_washington
				);

		case usa_ovest_washington: return Arrays.asList( usa_centro_ovest_idaho,
						usa_ovest_oregon
						);

		case usa_sud_est_alabama: return Arrays.asList( usa_centro_sud_mississippi,
				usa_sud_est_florida,
				usa_sud_est_georgia,
				usa_sud_est_tennessee
				);

		case usa_sud_est_florida: return Arrays.asList( usa_sud_est_alabama,
				usa_sud_est_georgia
				);

		case usa_sud_est_georgia: return Arrays.asList( usa_sud_est_alabama,
				usa_sud_est_florida,
				usa_sud_est_north_carolina,
				usa_sud_est_south_carolina,
				usa_sud_est_tennessee
				);

		case usa_sud_est_indiana: return Arrays.asList( usa_centro_nord_illinois,
				usa_sud_est_kentucky,
				usa_sud_est_michigan,
				usa_sud_est_ohio
				);

		case usa_sud_est_kentucky: return Arrays.asList( usa_centro_nord_illinois,
				usa_centro_nord_missouri,
				usa_sud_est_indiana,
				usa_sud_est_ohio,
				usa_sud_est_tennessee,
				usa_sud_est_virginia
				);

		case usa_sud_est_michigan: return Arrays.asList( usa_sud_est_indiana,
				usa_sud_est_ohio,
				usa_sud_est_wisconsin
				);

		case usa_sud_est_north_carolina: return Arrays.asList( usa_sud_est_georgia,
				usa_sud_est_tennessee,
				usa_sud_est_south_carolina,
				usa_sud_est_virginia
				);

		case usa_sud_est_ohio: return Arrays.asList( usa_nord_est_pennsylvania,
				usa_sud_est_indiana,
				usa_sud_est_kentucky,
				usa_sud_est_michigan,
				usa_sud_est_virginia
				);

		case usa_sud_est_south_carolina: return Arrays.asList( usa_sud_est_georgia,
				usa_sud_est_north_carolina
				);

		case usa_sud_est_tennessee: return Arrays.asList( usa_centro_nord_missouri,
				usa_centro_sud_mississippi,
				usa_sud_est_alabama,
				usa_sud_est_georgia,
				usa_sud_est_kentucky,
				usa_sud_est_north_carolina,
				usa_sud_est_virginia
				);

		case usa_sud_est_virginia: return Arrays.asList( usa_nord_est_pennsylvania,
				usa_sud_est_kentucky,
				usa_sud_est_north_carolina,
				usa_sud_est_ohio,
				usa_sud_est_tennessee
				);

		case usa_sud_est_wisconsin: return Arrays.asList( usa_centro_nord_illinois,
				usa_centro_nord_iowa,
				usa_centro_nord_minnesota,
				usa_sud_est_michigan
				);

		// The world map's table starts here. africa_del_nord reaches europa through
		// europa_meridionale and europa_occidentale, and sud_america through brasile. Each of
		// those lists it back.
		case world_africa_africa_del_nord: return Arrays.asList(world_africa_africa_orientale,
								world_africa_congo,
								world_africa_egitto,
								world_europa_europa_meridionale,
								world_europa_europa_occidentale,
								world_sud_america_brasile);
		
		case world_africa_africa_del_sud: return Arrays.asList(world_africa_africa_orientale,
								world_africa_congo,
								world_africa_madagascar);
		
		case world_africa_africa_orientale: return Arrays.asList(world_africa_africa_del_nord,
								world_africa_africa_del_sud,
								world_africa_congo,
								world_africa_egitto,
								world_africa_madagascar);
		
		case world_africa_congo: return Arrays.asList(world_africa_africa_del_nord,
								world_africa_africa_del_sud,
								world_africa_africa_orientale);
		
		case world_africa_egitto: return Arrays.asList(world_africa_africa_del_nord,
								world_africa_africa_orientale,
								world_asia_medio_oriente,
								world_europa_europa_meridionale);
		
		case world_africa_madagascar: return Arrays.asList(world_africa_africa_del_sud,
								world_africa_africa_orientale);
		
		case world_asia_afghanistan: return Arrays.asList(world_asia_cina,
								world_asia_medio_oriente,
								world_asia_urali,
								world_europa_ucraina);
		
		case world_asia_cina: return Arrays.asList(world_asia_afghanistan,
								world_asia_india,
								world_asia_medio_oriente,
								world_asia_mongolia,
								world_asia_siam,
								world_asia_siberia,
								world_asia_urali);
		
		case world_asia_cita: return Arrays.asList(world_asia_jacuzia,
								world_asia_kamchatka,
								world_asia_mongolia,
								world_asia_siberia);
		
		case world_asia_giappone: return Arrays.asList(world_asia_kamchatka,
								world_asia_mongolia);
		
		case world_asia_india: return Arrays.asList(world_asia_cina,
								world_asia_medio_oriente,
								world_asia_siam);
		
		case world_asia_jacuzia: return Arrays.asList(world_asia_cita,
								world_asia_kamchatka,
								world_asia_siberia);
		
		// Kamchatka connects asia to nord_america through world_nord_america_alaska, whose list
		// ends with world_asia_kamchatka.
		case world_asia_kamchatka: return Arrays.asList(world_asia_cita,
								world_asia_giappone,
								world_asia_jacuzia,
								world_asia_mongolia,
								world_nord_america_alaska);
		
		// medio_oriente's six neighbours span asia, africa (egitto) and europa (europa_meridionale
		// and ucraina). Each of those six lists medio_oriente back.
		case world_asia_medio_oriente: return Arrays.asList(world_asia_afghanistan,
								world_asia_cina,
								world_asia_india,
								world_africa_egitto,
								world_europa_europa_meridionale,
								world_europa_ucraina);
		
		case world_asia_mongolia: return Arrays.asList(world_asia_cina,
								world_asia_cita,
								world_asia_giappone,
								world_asia_kamchatka,
								world_asia_siberia);
		
		case world_asia_siam: return Arrays.asList(world_asia_cina,
								world_asia_india,
								world_oceania_indonesia);
		
		case world_asia_siberia: return Arrays.asList(world_asia_cina,
								world_asia_cita,
								world_asia_jacuzia,
								world_asia_mongolia,
								world_asia_urali);
		
		case world_asia_urali: return Arrays.asList(world_asia_afghanistan,
								world_asia_cina,
								world_asia_siberia,
								world_europa_ucraina);
		
		// europa_meridionale is linked to three regions: europa, asia through medio_oriente, and
		// africa through africa_del_nord and egitto.
		case world_europa_europa_meridionale: return Arrays.asList(world_europa_europa_occidentale,
								world_europa_europa_settentrionale,
								world_europa_ucraina,
								world_asia_medio_oriente,
								world_africa_africa_del_nord,
								world_africa_egitto);
		
		case world_europa_europa_occidentale: return Arrays.asList(world_europa_europa_meridionale,
								world_europa_europa_settentrionale,
								world_europa_gran_bretagna,
								world_africa_africa_del_nord);
		
		case world_europa_europa_settentrionale: return Arrays.asList(world_europa_europa_meridionale,
								world_europa_europa_occidentale,
								world_europa_gran_bretagna,
								world_europa_scandinavia,
								world_europa_ucraina);
		
		case world_europa_gran_bretagna: return Arrays.asList(world_europa_europa_occidentale,
								world_europa_europa_settentrionale,
								world_europa_islanda,
								world_europa_scandinavia);
		
		// islanda is the europa side of the link to world_nord_america_groenlandia, and
		// groenlandia's list ends with world_europa_islanda.
		case world_europa_islanda: return Arrays.asList(world_europa_gran_bretagna,
								world_europa_scandinavia,
								world_nord_america_groenlandia);
		
		case world_europa_scandinavia: return Arrays.asList(world_europa_europa_settentrionale,
								world_europa_gran_bretagna,
								world_europa_islanda,
								world_europa_ucraina);
		
		case world_europa_ucraina: return Arrays.asList(world_europa_europa_meridionale,
								world_europa_europa_settentrionale,
								world_europa_scandinavia,
								world_asia_afghanistan,
								world_asia_medio_oriente,
								world_asia_urali);
		
		case world_nord_america_alaska: return Arrays.asList(world_nord_america_alberta,
								world_nord_america_territori_del_nord_ovest,
								world_asia_kamchatka);
		
		case world_nord_america_alberta: return Arrays.asList(world_nord_america_alaska,
								world_nord_america_ontario,
								world_nord_america_stati_uniti_occidentali,
								world_nord_america_territori_del_nord_ovest);
		
		// america_centrale is the nord_america side of the one link to sud_america in the world
		// map, through venezuela.
		case world_nord_america_america_centrale: return Arrays.asList(world_nord_america_stati_uniti_occidentali,
								world_nord_america_stati_uniti_orientali,
								world_sud_america_venezuela);
		
		case world_nord_america_groenlandia: return Arrays.asList(world_nord_america_ontario,
								world_nord_america_quebec,
								world_nord_america_territori_del_nord_ovest,
								world_europa_islanda);
		
		case world_nord_america_ontario: return Arrays.asList(world_nord_america_alberta,
								world_nord_america_groenlandia,
								world_nord_america_quebec,
								world_nord_america_stati_uniti_occidentali,
								world_nord_america_stati_uniti_orientali,
								world_nord_america_territori_del_nord_ovest);
		
		case world_nord_america_quebec: return Arrays.asList(world_nord_america_groenlandia,
								world_nord_america_ontario,
								world_nord_america_stati_uniti_orientali);
		
		case world_nord_america_stati_uniti_occidentali: return Arrays.asList(world_nord_america_alberta,
								world_nord_america_america_centrale,
								world_nord_america_ontario,
								world_nord_america_stati_uniti_orientali);
		
		case world_nord_america_stati_uniti_orientali: return Arrays.asList(world_nord_america_america_centrale,
								world_nord_america_ontario,
								world_nord_america_quebec,
								world_nord_america_stati_uniti_occidentali);
		
		case world_nord_america_territori_del_nord_ovest: return Arrays.asList(world_nord_america_alaska,
								world_nord_america_alberta,
								world_nord_america_groenlandia,
								world_nord_america_ontario);
		
		case world_oceania_australia_occidentale: return Arrays.asList(world_oceania_australia_orientale,
								world_oceania_indonesia,
								world_oceania_nuova_guinea);
		
		case world_oceania_australia_orientale: return Arrays.asList(world_oceania_australia_occidentale,
								world_oceania_nuova_guinea);
		
		// Indonesia links oceania to asia through siam, whose list ends with
		// world_oceania_indonesia.
		case world_oceania_indonesia: return Arrays.asList(world_oceania_australia_occidentale,
								world_oceania_nuova_guinea,
								world_asia_siam);
		
		case world_oceania_nuova_guinea: return Arrays.asList(world_oceania_australia_occidentale,
								world_oceania_australia_orientale,
								world_oceania_indonesia);
		
		case world_sud_america_argentina: return Arrays.asList(world_sud_america_brasile,
								world_sud_america_peru);
		
		case world_sud_america_brasile: return Arrays.asList(world_sud_america_argentina,
								world_sud_america_peru,
								world_sud_america_venezuela,
								world_africa_africa_del_nord);
		
		case world_sud_america_peru: return Arrays.asList(world_sud_america_argentina,
								world_sud_america_brasile,
								world_sud_america_venezuela);
		
		// This is the last case. Venezuela's link to america_centrale is matched by
		// america_centrale listing world_sud_america_venezuela. Any constant not named by a case
		// leaves the switch and reaches the return below.
		case world_sud_america_venezuela: return Arrays.asList(world_sud_america_brasile,
								world_sud_america_peru,
								world_nord_america_america_centrale);
		
		}
		
		// null, not an empty list, signals that no adjacency data exists. isNeighbor checks for
		// it, and any other caller of getNeighbors must check too before iterating.
		return null;
	}

	
	/**
	 * Returns the level-1 part of the entry, which is empty for a root.
	 */
	public String getRegion() {
		return region;
	}

	/**
	 * Depth in the map: 0 for a root, 1 for a region and 2 for an entry below a region, unless
	 * setLevel has changed it.
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * Name of the map this entry belongs to. Unlike region and country, it is non-empty for every
	 * constant declared here.
	 */
	public String getMap() {
		return map;
	}
	
	
	/**
	 * Uses the enum's built-in name(), the identifier as declared, so Regions.valueOf turns an id
	 * string back into its constant. getChildrenAtLevel's prefix test works on these names, not on
	 * the map, region and country fields.
	 */
	public String getId() {
		return name();
	}
	
	/**
	 * Asks for entries exactly one level deeper. italy (level 0) asks for level 1 and gets its
	 * five groups. italy_isole (level 1) gets sardegna and sicilia. A level-2 entry asks for level
	 * 3 and gets an empty list.
	 */
	public List getChildren() {
		return getChildrenAtLevel(level+1);
	}
	
	/**
	 * Collects every constant at depth l whose identifier starts with this entry's, scanning all
	 * constants in declaration order. A new ArrayList is returned on each call, so callers may
	 * modify it without touching the enum.
	 */
	public List getChildrenAtLevel(int l) {
		
		// A requested level shallower than this entry's own is replaced by the next level down.
		// italy_isole.getChildrenAtLevel(0) therefore searches level 2 and returns sardegna and
		// sicilia. A request equal to the entry's own level is left alone, so
		// italy_isole.getChildrenAtLevel(1) yields a list holding only italy_isole.
		if (l<level) {
			l=level+1;
		}
		
		// The list is created before the range check, so an out-of-range request returns an empty
		// list rather than null.
		List children = new ArrayList();
		// Only depths 0 to 2 are searched. A level-2 entry calling getChildren arrives here with l
		// equal to 3 and gets the empty list. A root asking for level 2 skips level 1 and receives
		// every level-2 entry of its map.
		if ((l<0) || (l>=3)) {
			return children;
		}
		
		// values() returns a fresh copy of the constant array on each call, so every query costs
		// one array copy plus one pass over all constants.
		Regions[] values = Regions.values();
		
		for (Regions candidate:values) {
			
			// A candidate is skipped unless it sits at the requested level and its identifier
			// begins with this entry's. For italy_centro_sud at level 2, italy_centro_sud_abruzzo
			// passes. italy_centro_nord_toscana fails the prefix test, and usa_centro_sud_texas
			// fails because it starts with usa.
			if ((candidate.getLevel()!=l) || (!candidate.getId().startsWith(this.getId()))) {
				continue;
			} else {
				// Matches are appended in declaration order, so the result follows the enum's
				// layout.
				children.add(candidate);
			}
		} 
		
		return children;
		
	}


	
	/**
	 * Public and callable at any time, so a level change affects every user of the constant. After
	 * italy_isole.setLevel(2), italy.getChildren() no longer includes it, but
	 * italy.getChildrenAtLevel(2) does. italy_isole.getChildren() then returns an empty list,
	 * because it asks for level 3.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	
}
