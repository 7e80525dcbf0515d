/*
 * Serializes a fully populated Request with Stringable.write and reads it back with
 * Stringable.readWith, using a freshly built parser of the same options on each side. The first
 * test checks every nested value: the method, the token, the user and its profile extra, and both
 * countries of the attack. The second test checks that text left over after the serialized object
 * makes the read return null.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zallalio.risik.connection.beans.Attacco;
import com.zallalio.risik.connection.beans.Country;
import com.zallalio.risik.connection.beans.Request;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.risik.connection.beans.enums.Regions;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.utils.connection.beans.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The protocol's serialization: a request written as text and read back as GameService reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.zallalio.risik.CustomApplication.class)
public class StringableTest {

    /** Sorted, with a filter that resolves class names, as GameService builds its parser. */
    private static Stringable.Options parser() {
        // The filter is handed names as plain objects, so it casts them to String; a name that
        // matches no class yields null instead of letting ClassNotFoundException escape.
        return new Stringable.Options().enableSort().setFilter(name -> {
            try {
                return Class.forName((String) name);
            } catch (ClassNotFoundException e) {
                return null;
            }
        });
    }

    /**
     * Every value differs from its neighbours, so a field read into the wrong slot, or attack
     * swapped with defense, fails an assertion below.
     */
    private static Request request() {
        Profile profile = new Profile();
        profile.setUsername("anna");
        profile.setIdAndroid("abc-123");
        // Stored as a long so that the read-back, which asks for Long.class, shows the number
        // keeps its type through the text form.
        profile.putExtra("score", 42L);
        Utente utente = new Utente();
        utente.setProfile(profile);
        // Colour and regions are picked by ordinal rather than by constant, which needs at least
        // two colours and five regions.
        utente.setColore(TanksColor.values()[1]);
        utente.setComputer(true);
        utente.setDataIngresso(1234567890L);
        Country attack = new Country(Regions.values()[3]);
        attack.setTanksNumber(5);
        Country defense = new Country(Regions.values()[4]);
        defense.setTanksNumber(2);
        Attacco attacco = new Attacco();
        attacco.setAttack(attack);
        attacco.setDefense(defense);
        attacco.setTanksNumberToUse(3);
        Request request = new Request("GAME_ATTACK", "token-1");
        request.setUtente(utente);
        request.setAttacco(attacco);
        return request;
    }

    @Test
    public void requestComesBackFieldByField() {
        String text = Stringable.write(request(), parser());
        assertNotNull(text);

        // The read is given the target class explicitly and casts its result, which is null on
        // refused input as the second test shows.
        Request back = (Request) Stringable.readWith(Request.class, text, parser());

        assertEquals("GAME_ATTACK", back.getMethod());
        assertEquals("token-1", back.getToken());
        Utente utente = back.getUtente();
        assertEquals(TanksColor.values()[1], utente.getColore());
        assertEquals(1234567890L, utente.getDataIngresso());
        // The id is expected as the profile's android id in upper case, so the user derives it
        // from the profile rather than storing its own copy.
        assertEquals("ABC-123", utente.getId());
        assertEquals("anna", utente.getProfile().getUsername());
        assertEquals(42L, (long) utente.getProfile().getExtra(Long.class, "score"));
        Attacco attacco = back.getAttacco();
        assertEquals(3, attacco.getTanksNumberToUse());
        assertEquals(Regions.values()[3], attacco.getAttack().getRegion());
        assertEquals(5, attacco.getAttack().getTanksNumber());
        assertEquals(Regions.values()[4], attacco.getDefense().getRegion());
        assertEquals(2, attacco.getDefense().getTanksNumber());
    }

    @Test
    public void trailingTextAfterTheObjectIsRefused() {
        String text = Stringable.write(request(), parser());

        // A valid text followed by " {}" must be refused as a whole, so readWith has to consume
        // all of its input, not just the first object.
        assertNull(Stringable.readWith(Request.class, text + " {}", parser()));
    }
}
