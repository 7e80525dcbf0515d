/*
 * Shows either the game rules, built from the map and region enums, or a fixed information text,
 * chosen by the gameRules flag passed to newInstance. The flag travels in the arguments bundle and
 * is read back in onCreate. resetActionBar uses it for the subtitle and populateInfo uses it for
 * the body text. attachProviders runs resetActionBar and then populateInfo, which needs the
 * binding that exists between onCreateView and onDestroyView.
 */
package app.game2;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallalio.risik.connection.beans.enums.Maps;
import com.zallalio.risik.connection.beans.enums.Regions;

import java.util.List;

import app.core.EnvSwitchClickListener;
import app.ui.binding.SummaryBinding;
import app.ids.StringIds;

@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
public class RulesFragment extends DrawerBaseFragment {
    // View binding
    private SummaryBinding binding;
    // False unless the arguments carry true; it is set once in onCreate.
    private boolean gameRules;
    
    public static RulesFragment newInstance(final boolean gameRules) {
        RulesFragment fragment = new RulesFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the choice survives the system recreating the fragment.
        args.putBoolean("gameRules", gameRules);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void resetActionBar() {
        super.resetActionBar();
        
        // Change the Toolbar subtitle
        host.getSupportActionBar().setSubtitle(gameRules ? StringIds.gameRulesTitle : StringIds.infoTitle);
        // Overrides the base class, which turns home-as-up off, so this screen shows a back
        // action.
        host.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    
        // Called again so the subtitle and up setting made after super reach the toolbar.
        host.updateToolbar();
    }
    
    @Override
    public void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (getArguments() != null) {
            gameRules = getArguments().getBoolean("gameRules");
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = SummaryBinding.inflate(inflater, container, false);
        
        return binding.getRoot();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view reference once the view is gone; populateInfo reads the binding, so it
        // must not run after this.
        binding = null;
    }
    
    @Override
    public void attachProviders() {
        // Update the action bar
        resetActionBar();
    
        // Display texts
        populateInfo();
    }
    
    public void populateInfo() {
        // For example, title X, version name 1.0 and environment id 2 give X (v.1.0.2).
        String versionLabel = host.getString(StringIds.appTitle) + " (v." + app().getVersionName() + "." + app().getEnvironmentId() + ")";
    
        // Common elements
        binding.versionText.setText(versionLabel);
        binding.versionText.setOnClickListener(new EnvSwitchClickListener(getContext()));
    
        StringBuilder continents = new StringBuilder();

        if (gameRules) {
            // Describe the map for the user
            Maps[] maps = Maps.values();
            StringBuilder countriesStringBuilder;
            int countries;
            int provinces;
            for (Maps map : maps) {
                /** MAPS **/
                
                // Describe the current continent
                countriesStringBuilder = new StringBuilder();
                countries = 0;
                provinces = 0;
                // Enum.valueOf throws if Regions has no constant named like the map. A map's
                // children are its countries, and a country's children are its provinces.
                List<Regions> allCountries = Regions.valueOf(map.name()).getChildren();
                for (Regions country : allCountries) {
                    /** COUNTRIES **/
                    
                    countries++;
                    // Each name is a string resource looked up by the region id. Line breaks are
                    // turned into spaces so each country stays on its own bullet line.
                    countriesStringBuilder.append("\n\t• ").append(host.getString(host.getResources().getIdentifier(country.getId(), "string", host.getPackageName())).replaceAll("\n", " ")).append(": ");
                    List<Regions> allProvinces = country.getChildren();
                    // A country with provinces ends with ", " and one without ends with ": ". Both
                    // are two characters, which the setLength after the loop removes: "A: B, C, "
                    // becomes "A: B, C" and "A: " becomes "A".
                    for (Regions province : allProvinces) {
                        /** PROVINCES **/
                        
                        provinces++;
    
                        countriesStringBuilder.append(host.getString(host.getResources().getIdentifier(province.getId(), "string", host.getPackageName())).replaceAll("\n", " ")).append(", ");
                    }
                    // Drop the trailing separator
                    countriesStringBuilder.setLength(countriesStringBuilder.length()-2);
                }
                
                // The province count runs across all countries of the map. For example, two
                // countries with three and four provinces pass 7 provinces and 2 countries to the
                // format, along with the map's name resource and the country list.
                continents.append(host.getString(StringIds.mapDescriptionFormat, host.getString(host.getResources().getIdentifier(map.name(), "string", host.getPackageName())), provinces, countries, countriesStringBuilder));
            }
    
            // The descriptions of every map are joined and then wrapped in the rules format
            // string.
            binding.contentText.append(host.getString(StringIds.gameRulesFormat, continents.toString()));
        } else {
            binding.contentText.setText(StringIds.infoText);
        }
    
        // Runs after the text is set, so web URLs in either text become clickable links.
        Linkify.addLinks(binding.contentText, Linkify.WEB_URLS);
    }
}
