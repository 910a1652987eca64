/*
 * Builds the ordered list of ad networks to try. loadAds reads the shared AdSettings and makes one
 * AdSpec for each network that is switched on both in its own config and in the among config. It
 * then hands these specs to selectAds. selectAds either draws the first network at random,
 * weighted by limit, or orders networks by priority per limit once the summed priorities reach 6;
 * the rest follow in a fixed order. Stored per-type counts are reset when the sum reaches 50.
 */
package permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import app.model.config.AdConfig;
import app.model.config.AdSlotConfig;
import app.model.config.FeatureConfig;
import app.model.config.UnityConfig;
import app.model.config.among.AmongNetworkFlags;
import ixbezo.bananaone.data.model.AdSpec;
import ixbezo.bananaone.data.model.AdType;

/**
 * Decides the order in which the enabled ad networks are tried.
 */
public final class RandomUtil {
    public final static RandomUtil instance = new RandomUtil();

    /**
     * Returns null when the among config is missing or not enabled, or when no network ends up
     * with a positive limit; otherwise returns the list from selectAds.
     */
    public final List<AdType> loadAds(Context context) {
        List<AdType> selectedAds = null;
        AdSettings settings = AdSettings.factory.getInstance(context);
        List<AdSpec> adsModels = new ArrayList<>();
        AmongNetworkFlags amongConfig = settings.getAppAmongConfig();
        if (amongConfig != null && amongConfig.getEnable() == 1) {
            FeatureConfig inhouseConfig = settings.getInhouseConfig();
            AdType adType = AdType.TYPE_OWNER;
            int limit;
            AdSpec adSpec;
            // Each network is handled alike: its limit comes from the among config only when its
            // own config is enabled (for the owner type, when interstitial is 1), otherwise 0, and
            // specs whose limit is not positive are dropped.
            if (inhouseConfig != null && inhouseConfig.getInterstitial() == 1) {
                limit = amongConfig.getOwner();
            } else {
                limit = 0;
            }

            // Passes the stored count for this type as the third argument.
            adSpec = new AdSpec(adType, limit, settings.getCountInType(adType));
            if (adSpec.getLimit() > 0) {
                adsModels.add(adSpec);
            }

            AdConfig ggConfig = settings.getGgConfig();
            adType = AdType.TYPE_GG;
            if (ggConfig != null && ggConfig.getEnable() == 1) {
                limit = amongConfig.getGg();
            } else {
                limit = 0;
            }

            adSpec = new AdSpec(adType, limit, settings.getCountInType(adType));
            if (adSpec.getLimit() > 0) {
                adsModels.add(adSpec);
            }

            UnityConfig unityConfig = settings.getUnityConfig();
            adType = AdType.TYPE_UNITY;
            if (unityConfig != null && unityConfig.getEnable() == 1) {
                limit = amongConfig.getUnity();
            } else {
                limit = 0;
            }

            adSpec = new AdSpec(adType, limit, settings.getCountInType(adType));
            if (adSpec.getLimit() > 0) {
                adsModels.add(adSpec);
            }

            AdSlotConfig moPubConfig = settings.getMoPubConfig();
            adType = AdType.TYPE_MOPUB;
            if (moPubConfig != null && moPubConfig.getEnable() == 1) {
                limit = amongConfig.getMopub();
            } else {
                limit = 0;
            }

            adSpec = new AdSpec(adType, limit, settings.getCountInType(adType));
            if (adSpec.getLimit() > 0) {
                adsModels.add(adSpec);
            }

            if (!adsModels.isEmpty()) {
                int count = 0;
                int size = adsModels.size();

                int index;
                for (index = 0; index < size; ++index) {
                    count += adsModels.get(index).getPriority();
                }

                // Once the stored counts reach 50, start counting from zero again.
                if (count >= 50) {
                    size = adsModels.size();

                    for (index = 0; index < size; ++index) {
                        // Both the in-memory priorities and the stored counts are zeroed, so
                        // selectAds then sees a total below 6 and takes the weighted random draw.
                        adsModels.get(index).setPriority(0);
                        settings.setCountInType(adsModels.get(index).getType(), 0);
                    }
                }

                selectedAds = this.selectAds(adsModels);
            }
        }

        return selectedAds;
    }

    /**
     * Both bounds are inclusive: (1, 10) yields 1 through 10. If max is below min, nextInt throws
     * IllegalArgumentException. Each call creates a new Random.
     */
    public final int randomInRange(int min, int max) {
        Random rand = new Random();
        return min + rand.nextInt(max - min + 1);
    }

    /**
     * Returns null for an empty list, an empty list when the limits sum to 0 or less, and
     * otherwise the types with a positive limit, with the first choice at the head. Sorts the
     * caller's list in place.
     */
    public final List<AdType> selectAds(List<AdSpec> adsModels) {
        List<AdType> result;
        if (adsModels.isEmpty()) {
            result = null;
        } else {
            List<AdType> adsToShow = new ArrayList<>();
            // Ascending by limit; Collections.sort is stable, so equal limits keep loadAds' order
            // of owner, GG, Unity, MoPub.
            Collections.sort(adsModels, new LimitComparator());
            int totalPriority = 0;
            int index = 0;

            int totalLimit;
            for (totalLimit = 0; index < adsModels.size(); ++index) {
                totalLimit += adsModels.get(index).getLimit();
                totalPriority += adsModels.get(index).getPriority();
            }

            int i;
            if (totalLimit > 0) {
                int randomValue;
                int[] limitArray;
                int size;
                // With few recorded counts the first network is drawn at random, weighted by its limit;
                // otherwise networks are ordered by count per limit.
                if (totalPriority < 6) {
                    // Every unit of limit is one equally likely ticket in the draw, so each
                    // network's chance is its limit over the total.
                    randomValue = this.randomInRange(1, totalLimit);
                    limitArray = new int[adsModels.size()];
                    size = limitArray.length;

                    // limitArray[k] holds the running sum of limits up to index k
                    for (int k = 0; k < size; ++k) {
                        if (0 <= k) {
                            int j = 0;
                            while (true) {
                                limitArray[k] += adsModels.get(j).getLimit();
                                if (j == k) {
                                    break;
                                }
                                ++j;
                            }
                        }
                    }
                    AdType selected;
                    // Worked case: limits 2, 3, 5 give totalLimit 10 and running sums 2, 5, 10; a
                    // draw of 4 exceeds 2 and is at most 5, so the second network is chosen, while
                    // a draw of 1 or 2 picks the first.
                    if (randomValue > limitArray[0]) {
                        size = adsModels.size();
                        index = 0;

                        while (true) {
                            if (index >= size) {
                                // Reached only when the draw lands in no bucket; then every
                                // positive-limit type is listed, largest limit first.
                                selected = AdType.TYPE_EMPTY;
                                break;
                            }

                            if (index > 0 && randomValue > limitArray[index - 1] && randomValue <= limitArray[index]) {
                                selected = adsModels.get(index).getType();
                                break;
                            }

                            ++index;
                        }
                    } else {
                        selected = adsModels.get(0).getType();
                    }

                    if (selected != AdType.TYPE_EMPTY) {
                        adsToShow.add(selected);

                        // After the chosen network, the others follow from the end of the sorted
                        // list, so larger limits come first.
                        for (i = adsModels.size() - 1; i >= 0; --i) {
                            if (adsModels.get(i).getType() != selected && adsModels.get(i).getLimit() > 0) {
                                adsToShow.add(adsModels.get(i).getType());
                            }
                        }
                    } else {
                        for (i = adsModels.size() - 1; i >= 0; --i) {
                            if (adsModels.get(i).getLimit() > 0) {
                                adsToShow.add(adsModels.get(i).getType());
                            }
                        }
                    }
                } else {
                    for (i = adsModels.size() - 1; i >= 0; --i) {
                        if (adsModels.get(i).getLimit() > 0) {
                            // Float division: priority 3 with limit 5 gives 0.6, and priority 1
                            // with limit 1 gives 1.0, so the first network is tried earlier.
                            adsModels.get(i).setRatio((float) adsModels.get(i).getPriority() / adsModels.get(i).getLimit());
                        } else {
                            // A limit of 0 or less gets a large ratio so it sorts last; the loop
                            // below then skips it.
                            adsModels.get(i).setRatio(10000.0F);
                        }
                    }

                    // Ascending, so the network with the least priority per unit of limit comes
                    // first.
                    Collections.sort(adsModels, new RatioComparator());

                    for (i = 0; i < adsModels.size(); ++i) {
                        if (adsModels.get(i).getLimit() > 0) {
                            adsToShow.add(adsModels.get(i).getType());
                        }
                    }
                }
            }

            result = adsToShow;
        }

        return result;
    }

    private RandomUtil() {

    }

    private final static class RatioComparator implements Comparator<AdSpec> {
        @Override
        public int compare(AdSpec a, AdSpec b) {
            return Float.compare(a.getRatio(), b.getRatio());
        }

        public RatioComparator() {

        }
    }

    /**
     * Subtracting limits gives ascending order by limit.
     */
    private final static class LimitComparator implements Comparator<AdSpec> {
        @Override
        public int compare(AdSpec a, AdSpec b) {
            return a.getLimit() - b.getLimit();
        }

        public LimitComparator() {

        }
    }
}
