/*
 * Bundles eleven optional sub-responses, CampoBattagliaResponse through WsResponse, with the
 * codeResponse, purchaseResponse and method inherited from BaseResponse; any of the sub-responses
 * may be null. clone builds a new Response and gives it its own clone of each non-null
 * sub-response. Getters and setters expose the fields directly.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.utils.connection.beans.BaseResponse;
import com.zallalio.utils.connection.beans.PurchaseResponse;

public class Response extends BaseResponse {
	// Constants, enumerations
	private static final long serialVersionUID = 1L;

	// Internal properties
	private CampoBattagliaResponse campoBattagliaResponse;
	private CountryResponse countryResponse;
	private DiceStatResponse diceStatResponse;
	private FuocoResponse fuocoResponse;
	private MessaggioResponse messaggioResponse;
	private RankingResponse rankingResponse;
    private SessioneResponse sessioneResponse;
    private StatoGiocoResponse statoGiocoResponse;
    private TurnoResponse turnoResponse;
    private UtenteResponse utenteResponse;
    private WsResponse wsResponse;

	// Constructor and initialization
	/** Constructor */
	public Response() {
		super();
	}

	// Utility methods
	/** Cloning method */
	@Override
	public Response clone() {
		Response response;

		// The copy is built with new Response() instead of cloning the base. Of the inherited
		// state, only method, codeResponse and purchaseResponse are copied below, so any other
		// inherited field keeps whatever the constructor sets.
		response = new Response();
		// The fields declared in this class start null in the new instance, so a null in the
		// original stays null in the copy.
		if (campoBattagliaResponse != null)
			response.campoBattagliaResponse = this.campoBattagliaResponse.clone();
		// codeResponse and purchaseResponse come from BaseResponse; when either is null in the
		// original, the copy keeps whatever value the constructor left there.
		if (codeResponse != null)
			response.codeResponse = this.codeResponse.clone();
		if (countryResponse != null)
			response.countryResponse = this.countryResponse.clone();
		if (diceStatResponse != null)
			response.diceStatResponse = this.diceStatResponse.clone();
		if(fuocoResponse != null)
			response.fuocoResponse = this.fuocoResponse.clone();
		if (messaggioResponse != null)
			response.messaggioResponse = this.messaggioResponse.clone();
		// method is assigned rather than cloned, so both responses refer to the same value.
		response.method = method;
		if (rankingResponse != null)
			response.rankingResponse = this.rankingResponse.clone();
		if (purchaseResponse != null)
			response.purchaseResponse = this.purchaseResponse.clone();
		if (sessioneResponse != null)
			response.sessioneResponse = this.sessioneResponse.clone();
		if (statoGiocoResponse != null)
			response.statoGiocoResponse = this.statoGiocoResponse.clone();
		if (turnoResponse != null)
			response.turnoResponse = this.turnoResponse.clone();
		if (utenteResponse != null)
			response.utenteResponse = this.utenteResponse.clone();
		if (wsResponse != null)
			response.wsResponse = this.wsResponse.clone();

		return response;
	}

	// Getter methods
	public CampoBattagliaResponse getCampoBattagliaResponse() {
		return campoBattagliaResponse;
	}

	public CountryResponse getCountryResponse() {
		return countryResponse;
	}

	public DiceStatResponse getDiceStatResponse() {
		return diceStatResponse;
	}

	public FuocoResponse getFuocoResponse() {
		return fuocoResponse;
	}

	public MessaggioResponse getMessaggioResponse() {
		return messaggioResponse;
	}

	public RankingResponse getRankingResponse() {
		return rankingResponse;
	}

	public SessioneResponse getSessioneResponse() {
		return sessioneResponse;
	}

	public StatoGiocoResponse getStatoGiocoResponse() {
		return statoGiocoResponse;
	}

	public TurnoResponse getTurnoResponse() {
		return turnoResponse;
	}

	public UtenteResponse getUtenteResponse() {
		return utenteResponse;
	}

	public WsResponse getWsResponse() {
		return wsResponse;
	}

	// Setter methods
	public void setCampoBattagliaResponse(CampoBattagliaResponse campoBattagliaResponse) {
		// Setters store the reference they are given, so later changes to that object show through
		// this Response; only clone makes separate copies.
		this.campoBattagliaResponse = campoBattagliaResponse;
	}

	public void setCountryResponse(CountryResponse countryResponse) {
		this.countryResponse = countryResponse;
	}
	
	public void setDiceStatResponse(DiceStatResponse diceStatResponse) {
		this.diceStatResponse = diceStatResponse;
	}

	public void setFuocoResponse(FuocoResponse fuocoResponse) {
		this.fuocoResponse = fuocoResponse;
	}

	public void setMessaggioResponse(MessaggioResponse messaggioResponse) {
		this.messaggioResponse = messaggioResponse;
	}

	public void setRankingResponse(RankingResponse rankingResponse) {
		this.rankingResponse = rankingResponse;
	}

	public void setSessioneResponse(SessioneResponse sessioneResponse) {
		this.sessioneResponse = sessioneResponse;
	}

	public void setStatoGiocoResponse(StatoGiocoResponse statoGiocoResponse) {
		this.statoGiocoResponse = statoGiocoResponse;
	}

	public void setTurnoResponse(TurnoResponse turnoResponse) {
		this.turnoResponse = turnoResponse;
	}

	public void setUtenteResponse(UtenteResponse utenteResponse) {
		this.utenteResponse = utenteResponse;
	}

	public void setWsResponse(WsResponse wsResponse) {
		this.wsResponse = wsResponse;
	}
}
