package app.stats.ui;

import app.ids.StringIds;

import app.auth.ProviderFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zallalio.risik.connection.beans.DiceStat;

import app.ui.binding.ScrollContentBinding;
import app.ui.binding.TableBinding;
import app.ui.binding.TableRowBinding;

import app.core.ViewHolderBase;
import app.core.StringUtils;

/**
 * Fragment che mostra le statistiche di dado per un colore di carro armato.
 */
public class DiceStatFragment extends ProviderFragment<DiceStat> {

    /**
     * Crea una nuova istanza di DiceStatFragment.
     *
     * @param position        indice del frammento
     * @param provider_stats  provider per ottenere l'oggetto DiceStat
     * @return una nuova istanza di DiceStatFragment
     */
    public static DiceStatFragment newInstance(int position, ItemProvider<DiceStat> provider_stats) {
        // The provider goes on the instance, but the position goes in the arguments under
        // "position", which onCreateView reads back into PageTag.viewType.
        DiceStatFragment fragment = new DiceStatFragment();
        fragment.setItemProvider(provider_stats);
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Crea e gestisce la view del frammento.
     *
     * @param inflater           inflater per creare la view
     * @param container          contenitore padre
     * @param savedInstanceState bundle con lo stato salvato
     * @return la view del frammento
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A container without a PageTag as tag (or none) builds the whole page. A container with
        // a PageTag as tag is a view built here before and is reused.
        super.onCreateView(inflater, container, savedInstanceState);
        PageTag pageTag;
        if (container == null || !(container.getTag() instanceof PageTag)) {
            pageTag = new PageTag();
            ScrollContentBinding binding = ScrollContentBinding.inflate(inflater, container, false);
            pageTag.binding = binding;
            container = binding.getRoot();
            container.setTag(pageTag);
            // Nine tables, one per dice pairing. Each table has ds_cfg_len + 1 rows: a total row,
            // then one row per number of armies lost. For example, case 0 (3 vs 3) has ds_cfg_len
            // 4, so 5 rows: the total and losses 0 to 3.
            pageTag.cells = new TextView[9][];
            for (int i = 0; i < pageTag.cells.length; i++) {
                TableBinding tb = TableBinding.inflate(inflater, ((ScrollContentBinding) pageTag.binding).contentLayout, false);
                TableLayout sub_stat = tb.getRoot();
                int ds_cfg_len;
                // The case order must match the first index of getAttackLost(), because
                // onViewCreated writes entry n into cells[n].
                switch (i) {
                    case 0:
                        tb.captionText.setText(getString(StringIds.DICE_COUNT_FORMAT, 3, 3));
                        ds_cfg_len = 4;
                        break;
                    case 1:
                        tb.captionText.setText(getString(StringIds.DICE_COUNT_FORMAT, 3, 2));
                        ds_cfg_len = 3;
                        break;
                    case 2:
                        tb.captionText.setText(getString(StringIds.DICE_COUNT_FORMAT, 3, 1));
                        ds_cfg_len = 2;
                        break;
                    case 3:
                        tb.captionText.setText(getString(StringIds.DICE_COUNT_FORMAT, 2, 2));
                        ds_cfg_len = 3;
                        break;
                    case 4:
                        tb.captionText.setText(getString(StringIds.DICE_COUNT_FORMAT, 2, 1));
                        ds_cfg_len = 2;
                        break;
                    case 5:
                        tb.captionText.setText(getString(StringIds.DICE_COUNT_FORMAT, 1, 1));
                        ds_cfg_len = 2;
                        break;
                    case 6:
                        tb.captionText.setText(getString(StringIds.DICE_COUNT_FORMAT, 1, 2));
                        ds_cfg_len = 2;
                        break;
                    case 7:
                        tb.captionText.setText(getString(StringIds.DICE_COUNT_FORMAT, 1, 3));
                        ds_cfg_len = 2;
                        break;
                    case 8:
                        tb.captionText.setText(getString(StringIds.DICE_COUNT_FORMAT, 2, 3));
                        ds_cfg_len = 3;
                        break;
                    // Not reached for i in 0..8. It would give a table with only the total row.
                    default:
                        ds_cfg_len = 0;
                        break;
                }
                pageTag.cells[i] = new TextView[ds_cfg_len + 1];
                for (int j = 0; j < pageTag.cells[i].length; j++) {
                    TableRowBinding rb = TableRowBinding.inflate(inflater, sub_stat, false);
                    if (j == 0)
                        rb.leftText.setText(StringIds.TOTAL_LABEL);
                    else
                        rb.leftText.setText(getString(StringIds.ARMY_LABEL_FORMAT, j - 1));
                    // Rows start at zero percent until a DiceStat is shown.
                    rb.rightText.setText(StringUtils.numberFormat.format(0) + "%");
                    pageTag.cells[i][j] = rb.rightText;
                    // Each row goes in before the table's current last child, so that child stays
                    // last and rows keep their j order.
                    sub_stat.addView(rb.getRoot(), sub_stat.getChildCount() - 1);
                }
                ((ScrollContentBinding) pageTag.binding).contentLayout.addView(sub_stat);
            }
        } else
            pageTag = (PageTag) container.getTag();
        // Without arguments, viewType keeps its previous value.
        Bundle args = getArguments();
        if (args != null)
            pageTag.viewType = args.getInt("position");
        return container;
    }

    /**
     * Richiamato dopo la creazione della view. Popola la tabella delle statistiche.
     *
     * @param view               la view creata
     * @param savedInstanceState bundle con lo stato salvato
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Cells are rewritten only when the provider returns a different object by reference.
        // Changing the same instance's contents does not refresh the page.
        PageTag pageTag = (PageTag) view.getTag();
        DiceStat newStat = getItemAt(pageTag.viewType);
        boolean reloadView = false;
        if (pageTag.stat != newStat) {
            pageTag.stat = newStat;
            reloadView = true;
        }
        if (reloadView) {
            // A new stat starts from the top of the scroll content.
            view.scrollTo(0, 0);
            // A null stat leaves the previously shown values in place.
            if (pageTag.stat != null) {
                // getAttackLost() must have at most 9 entries. Entry n needs at least
                // cells[n].length - 1 values.
                for (int armiesNumber = 0; armiesNumber < pageTag.stat.getAttackLost().length; armiesNumber++) {
                    int cfgCount = pageTag.stat.getAttackLostSum(armiesNumber);
                    String perc = "";
                    // A zero total shows every row as zero percent and skips the division.
                    if (cfgCount == 0)
                        perc = StringUtils.numberFormat.format(0);
                    pageTag.cells[armiesNumber][0].setText(String.valueOf(cfgCount));
                    for (int i = 0; i < pageTag.cells[armiesNumber].length - 1; i++) {
                        if (cfgCount > 0)
                            perc = StringUtils.numberFormat.format((float) pageTag.stat.getAttackLost()[armiesNumber][i] / (float) cfgCount * 100);
                        pageTag.cells[armiesNumber][i + 1].setText(perc + "%");
                    }
                }
            }
        }
    }

    /**
     * Tag per la view, contiene riferimenti alle celle della tabella e all'oggetto DiceStat.
     */
    public static class PageTag extends ViewHolderBase {
        public DiceStat stat;
        public TextView[][] cells;
    }

}
