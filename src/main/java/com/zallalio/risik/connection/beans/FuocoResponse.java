/*
 * Bundles an attack order and its outcome in one WsResponse reply; clone takes the parent's
 * cloneAs copy, then gives it its own deep copies of both parts, leaving a null part null.
 */
package com.zallalio.risik.connection.beans;

public class FuocoResponse extends WsResponse {

    private static final long serialVersionUID = 1L;

    private Attacco attacco;

    private EsitoAttacco esitoAttacco;

    @Override
    public FuocoResponse clone() {
        FuocoResponse fuocoResponse = (FuocoResponse) super.cloneAs(getClass());
        if (attacco != null) {
            fuocoResponse.setAttacco(attacco.clone());
        }
        if (esitoAttacco != null) {
            fuocoResponse.setEsitoAttacco(esitoAttacco.clone());
        }
        return fuocoResponse;
    }

    public Attacco getAttacco() {
        return attacco;
    }

    public EsitoAttacco getEsitoAttacco() {
        return esitoAttacco;
    }

    public void setAttacco(Attacco attacco) {
        this.attacco = attacco;
    }

    public void setEsitoAttacco(EsitoAttacco esitoAttacco) {
        this.esitoAttacco = esitoAttacco;
    }
}
