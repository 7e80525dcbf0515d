/*
 * Returns a list of Sessione objects on top of the CodeResponse base. The list starts as an empty
 * synchronized list, and setSessioni can replace it.
 */
package com.zallalio.risik.connection.beans;

import com.zallalio.utils.connection.beans.CodeResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessioneResponse extends CodeResponse {
    // Constants, enumerations
    private static final long               serialVersionUID = 1L;

    // Internal properties
    private List<Sessione>                  sessioni = Collections.synchronizedList(new ArrayList<Sessione>());

    // Utility methods
    /** Cloning method */
    @Override
    public SessioneResponse clone() {
        SessioneResponse  response;

        response = (SessioneResponse)super.cloneAs(getClass());
        // Locks the source list while cloning each session into a new plain ArrayList for the
        // copy. A null list leaves the field as cloneAs produced it.
        if(sessioni!=null) {
            response.setSessioni(new ArrayList<Sessione>());
            synchronized(sessioni) {
                for(Sessione s : sessioni) response.getSessioni().add(s.clone());
            }
        }

        return response;
    }

    // Getter methods
    public List getSessioni() {
        return sessioni;
    }

    // Setter methods
    public void setSessioni(List sessioni) {
        this.sessioni = sessioni;
    }
}
