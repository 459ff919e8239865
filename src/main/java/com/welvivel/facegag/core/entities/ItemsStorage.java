/*
 * Builds the app's in-memory catalogue of overlay items and the categories they belong to, both
 * refilled from scratch on every init call. Building happens in one pass: seven Category objects
 * are created and their selling and purchased flags set, six of them go into the category list,
 * then each item is made with its drawables, category id and free flag. The selling flags come
 * from the static pro switch on BaseActivity, and the purchased flags come from the shared
 * preferences file named "p". Callers must call init with a live Activity before reading either
 * list, because the Activity supplies the localized names and the preferences. The item list is
 * shuffled at the end, so its order changes on each init.
 */
package com.welvivel.facegag.core.entities;

import android.app.Activity;

import com.welvivel.facegag.core.R;
import com.welvivel.facegag.core.ui.phone.BaseActivity;
import com.welvivel.facegag.core.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds one catalogue of categories and items; nothing is static here, so each instance keeps its
 * own pair of lists.
 */
public class ItemsStorage {

    /**
     * Exactly six categories after init: either the id 0 or the id 7 category first, then ids 2,
     * 4, 5, 6 and 8 in that order.
     */
    private List<Category> mCategoryList = new ArrayList<Category>();
    /**
     * Filled with 64 items per init: 22 with category id 2, 10 with id 4, 10 with id 5, 10 with id
     * 6 and 12 with id 8.
     */
    private List<Item> mItemList = new ArrayList<Item>();

    /**
     * Clearing both lists before filling means repeated calls replace the catalogue instead of
     * appending a second copy of every entry. The same list objects are reused, so any reference a
     * caller got earlier from a getter sees the new contents. The Activity must be non-null, since
     * populateData reads strings and preferences through it.
     */
    public void init(Activity activity) {
        mCategoryList.clear();
        mItemList.clear();
        // Runs the whole build on the calling thread, including the preferences reads and the
        // final shuffle.
        populateData(activity);
    }

    /**
     * Hands out the field itself, not a copy, so changes a caller makes to the list also change
     * this storage until the next init clears it.
     */
    public List<Category> getCategoryList() {
        return this.mCategoryList;
    }

    /**
     * Same rule as the category getter: the live list is returned, and its order is the shuffled
     * one from the last init.
     */
    public List<Item> getItemList() {
        return this.mItemList;
    }

    /**
     * Creates the categories first, because each item copies its category's id and selling flag at
     * the moment it is built. Changing a category's id or selling flag after this method has run
     * does not update the items, since those values were copied into each item.
     */
    private void populateData(Activity activity) {
        // all categories
        Category catAll,
                catAccessuaries,
                catBabies,
                catFree,
                catLadyGaga,
                catLMFAO,
                catHats;

        // Only the three categories with ids 5, 6 and 8 get a selling flag, a purchased flag and a
        // sell name below. The other four keep whatever the Category constructor sets for those
        // fields.
        catAll = new Category();
        catAccessuaries = new Category();
        catBabies = new Category();
        catFree = new Category();
        catLadyGaga = new Category();
        catLMFAO = new Category();
        catHats = new Category();

        // The pro flag decides whether the three pack categories are sold. With pro on they are
        // not selling, so their items come out free further down. With pro off they are selling,
        // and their items come out not free, apart from the two hats that are forced free.
        if (BaseActivity.isProVersion) {
            catLMFAO.setSelling(false);
            catLadyGaga.setSelling(false);
            catHats.setSelling(false);
        } else {
            catLMFAO.setSelling(true);
            catLadyGaga.setSelling(true);
            catHats.setSelling(true);
        }

        // Opens the preferences store named "p". The purchase state for each pack is read from a
        // key in this store: "gaga" for id 5, "lmfao" for id 6 and "hats" for id 8.
        SharedPrefUtils pref = new SharedPrefUtils(activity, "p");
        boolean isPurchased;

        // The purchased flag is stored on the Category only. Items keep their own free flag, so an
        // item in a purchased pack still has isFree false when pro is off. Code that unlocks items
        // has to look at the Category reference set on pack items.
        isPurchased = pref.getBoolean("gaga");
        catLadyGaga.setPurchased(isPurchased);

        isPurchased = pref.getBoolean("lmfao");
        catLMFAO.setPurchased(isPurchased);

        isPurchased = pref.getBoolean("hats");
        catHats.setPurchased(isPurchased);

        // Display names come from string resources through the Activity, so they follow the device
        // locale. The names of ids 5 and 6 are fixed literals, so they are the same in every
        // locale.
        catAll.setName(activity.getString(R.string.category_all));
        catAll.setId(0);

        catAccessuaries.setName(activity.getString(R.string.category_accessories));
        // Ids are not in list order: 0, 2, 4 and 7 are the plain categories and 5, 6, 8 are the
        // packs. Items match categories by these numbers, not by list position.
        catAccessuaries.setId(2);
        catBabies.setName(activity.getString(R.string.category_babies));
        catBabies.setId(4);

        catFree.setName(activity.getString(R.string.category_free_items));
        catFree.setId(7);

        // Literal name, unlike the resource-based names above, so it never gets translated.
        catLadyGaga.setName("LadyGAGA");
        catLadyGaga.setId(5);
        // Only the three pack categories get a sell name. The plain categories leave it as the
        // Category constructor sets it.
        catLadyGaga.setItemSellName("pack_lady_gaga");

        catLMFAO.setName("LMFAO");
        catLMFAO.setId(6);
        catLMFAO.setItemSellName("pack_lmfao");

        catHats.setName(activity.getString(R.string.category_hats));
        catHats.setId(8);
        catHats.setItemSellName("pack_hats");

        // add all categories to storage
        if (BaseActivity.isProVersion) {
            // Pro builds show the id 0 category in the first slot and leave out id 7. Other builds
            // do the reverse. No item below is given id 0 or id 7.
            mCategoryList.add(catAll);
        } else {
            mCategoryList.add(catFree);
        }

        // These five adds run in every build, so positions 1 to 5 of the category list are always
        // ids 2, 4, 5, 6 and 8.
        mCategoryList.add(catAccessuaries);
        mCategoryList.add(catBabies);

        mCategoryList.add(catLadyGaga);
        mCategoryList.add(catLMFAO);
        mCategoryList.add(catHats);

        // add accessories
        Item item;

        // Each item is a fresh object, and the single local variable is only rebound to it.
        // Reusing one Item instance would put the same object into the list several times.
        item = new Item();
        item.setDrawableId(R.drawable.ac_babyteeth_thumb);
        item.setDrawableFullId(R.drawable.ac_babyteeth_full);
        // The category id is copied from the Category here instead of being written as a number,
        // so it always matches the id set above.
        item.setCategoryId(catAccessuaries.getId());
        // Free is the opposite of the category's selling flag at build time. Category id 2 never
        // has its selling flag set in this method, so this value depends on the Category
        // constructor's default.
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_babyteeth");
        mItemList.add(item);

        // Items in this first group get no Category reference and no lock drawable. Only the
        // numeric category id links them to their category.
        item = new Item();
        item.setDrawableId(R.drawable.ac_pignose_thumb);
        item.setDrawableFullId(R.drawable.ac_pignose_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_pignose");
        mItemList.add(item);

        // add babies
        item = new Item();
        // Item with category id 4 placed among the id 2 items. Order does not matter here, because
        // the final shuffle discards it.
        item.setDrawableId(R.drawable.ba_confused_thumb);
        item.setDrawableFullId(R.drawable.ba_confused_full);
        item.setCategoryId(catBabies.getId());
        item.setIsFree(!catBabies.isSelling());
        item.setType("ba_confused");
        mItemList.add(item);

        // Back to category id 2 items. The comment above this block names the other category, but
        // the id set on the next lines decides where each item belongs.
        item = new Item();
        item.setDrawableId(R.drawable.ac_beerglasses_thumb);
        item.setDrawableFullId(R.drawable.ac_beerglasses_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_beerglasses");
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_chromemask_thumb);
        item.setDrawableFullId(R.drawable.ac_chromemask_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_chromemask");
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_dogteeth_thumb);
        item.setDrawableFullId(R.drawable.ac_dogteeth_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_dogteeth");
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_heartglasses_thumb);
        item.setDrawableFullId(R.drawable.ac_heartglasses_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_heartglasses");
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_moustache_thumb);
        item.setDrawableFullId(R.drawable.ac_moustache_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_moustache");
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_tiara_thumb);
        item.setDrawableFullId(R.drawable.ac_tiara_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_tiara");
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_noseglasses_thumb);
        item.setDrawableFullId(R.drawable.ac_noseglasses_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_noseglasses");
        mItemList.add(item);

        // babies
        item = new Item();
        // Category id 4 items. Like the first id 2 group, they get a free flag from the category
        // default and no Category reference.
        item.setDrawableId(R.drawable.ba_bluehat_thumb);
        item.setDrawableFullId(R.drawable.ba_bluehat_full);
        item.setCategoryId(catBabies.getId());
        item.setIsFree(!catBabies.isSelling());
        item.setType("ba_bluehat");
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ba_content_thumb);
        item.setDrawableFullId(R.drawable.ba_content_full);
        item.setCategoryId(catBabies.getId());
        item.setIsFree(!catBabies.isSelling());
        item.setType("ba_content");
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ba_crying_thumb);
        item.setDrawableFullId(R.drawable.ba_crying_full);
        item.setCategoryId(catBabies.getId());
        item.setIsFree(!catBabies.isSelling());
        item.setType("ba_crying");
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ba_greenflower_thumb);
        item.setDrawableFullId(R.drawable.ba_greenflower_full);
        item.setCategoryId(catBabies.getId());
        item.setIsFree(!catBabies.isSelling());
        item.setType("ba_greenflower");
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ba_moustache_thumb);
        item.setDrawableFullId(R.drawable.ba_moustache_full);
        item.setCategoryId(catBabies.getId());
        item.setIsFree(!catBabies.isSelling());
        item.setType("ba_moustache");
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ba_pinkflower_thumb);
        item.setDrawableFullId(R.drawable.ba_pinkflower_full);
        item.setCategoryId(catBabies.getId());
        item.setIsFree(!catBabies.isSelling());
        item.setType("ba_pinkflower");
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ba_scared_thumb);
        item.setDrawableFullId(R.drawable.ba_scared_full);
        item.setCategoryId(catBabies.getId());
        item.setIsFree(!catBabies.isSelling());
        item.setType("ba_scared");
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ba_smiletongue_thumb);
        item.setDrawableFullId(R.drawable.ba_smiletongue_full);
        item.setCategoryId(catBabies.getId());
        item.setIsFree(!catBabies.isSelling());
        item.setType("ba_smiletongue");
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ba_yawn_thumb);
        item.setDrawableFullId(R.drawable.ba_yawn_full);
        item.setCategoryId(catBabies.getId());
        item.setIsFree(!catBabies.isSelling());
        item.setType("ba_yawn");
        mItemList.add(item);

        //lady gagas
        item = new Item();
        // Pack items set three drawables: thumbnail, full image and a locked thumbnail, which is
        // set only on pack items.
        item.setDrawableId(R.drawable.lady_gaga_bigpinkhair_thumb);
        item.setDrawableFullId(R.drawable.lady_gaga_bigpinkhair_full);
        // The lock drawable is a separate thumbnail resource, set only on items whose category can
        // be sold (ids 5, 6 and 8).
        item.setDrawableLockId(R.drawable.lady_gaga_bigpinkhair_thumbstar);
        item.setCategoryId(catLadyGaga.getId());
        // Example: with pro off, catLadyGaga.isSelling() is true, so this stores false. With pro
        // on it is false, so this stores true. The purchased flag plays no part here.
        item.setIsFree(!catLadyGaga.isSelling());
        item.setType("lady_gaga_bigpinkhair");
        // Pack items keep a reference to the same Category object that is in the category list.
        // Its purchased flag can therefore be read live through the item, unlike the selling flag,
        // which was copied.
        item.setCategory(catLadyGaga);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lady_gaga_blackwhitehat_thumb);
        item.setDrawableFullId(R.drawable.lady_gaga_blackwhitehat_full);
        item.setDrawableLockId(R.drawable.lady_gaga_blackwhitehat_thumbstar);
        item.setCategoryId(catLadyGaga.getId());
        item.setIsFree(!catLadyGaga.isSelling());
        item.setType("lady_gaga_blackwhitehat");
        item.setCategory(catLadyGaga);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lady_gaga_goldboots_thumb);
        item.setDrawableFullId(R.drawable.lady_gaga_goldboots_full);
        item.setDrawableLockId(R.drawable.lady_gaga_goldboots_thumbstar);
        item.setCategoryId(catLadyGaga.getId());
        item.setIsFree(!catLadyGaga.isSelling());
        item.setType("lady_gaga_goldboots");
        item.setCategory(catLadyGaga);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lady_gaga_greyglove_thumb);
        item.setDrawableFullId(R.drawable.lady_gaga_greyglove_full);
        item.setDrawableLockId(R.drawable.lady_gaga_greyglove_thumbstar);
        item.setCategoryId(catLadyGaga.getId());
        item.setIsFree(!catLadyGaga.isSelling());
        item.setType("lady_gaga_greyglove");
        item.setCategory(catLadyGaga);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lady_gaga_meatdress_thumb);
        item.setDrawableFullId(R.drawable.lady_gaga_meatdress_full);
        item.setDrawableLockId(R.drawable.lady_gaga_meatdress_thumbstar);
        item.setCategoryId(catLadyGaga.getId());
        item.setIsFree(!catLadyGaga.isSelling());
        item.setType("lady_gaga_meatdress");
        item.setCategory(catLadyGaga);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lady_gaga_pinkbob_thumb);
        item.setDrawableFullId(R.drawable.lady_gaga_pinkbob_full);
        item.setDrawableLockId(R.drawable.lady_gaga_pinkbob_thumbstar);
        item.setCategoryId(catLadyGaga.getId());
        item.setIsFree(!catLadyGaga.isSelling());
        item.setType("lady_gaga_pinkbob");
        item.setCategory(catLadyGaga);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lady_gaga_pinkgloove_thumb);
        item.setDrawableFullId(R.drawable.lady_gaga_pinkgloove_full);
        item.setDrawableLockId(R.drawable.lady_gaga_pinkgloove_thumbstar);
        item.setCategoryId(catLadyGaga.getId());
        item.setIsFree(!catLadyGaga.isSelling());
        item.setType("lady_gaga_pinkgloove");
        item.setCategory(catLadyGaga);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lady_gaga_straightpinkhair_thumb);
        item.setDrawableFullId(R.drawable.lady_gaga_straightpinkhair_full);
        item.setDrawableLockId(R.drawable.lady_gaga_straightpinkhair_thumbstar);
        item.setCategoryId(catLadyGaga.getId());
        item.setIsFree(!catLadyGaga.isSelling());
        item.setType("lady_gaga_straightpinkhair");
        item.setCategory(catLadyGaga);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lady_gaga_trashhair_thumb);
        item.setDrawableFullId(R.drawable.lady_gaga_trashhair_full);
        item.setDrawableLockId(R.drawable.lady_gaga_trashhair_thumbstar);
        item.setCategoryId(catLadyGaga.getId());
        item.setIsFree(!catLadyGaga.isSelling());
        item.setType("lady_gaga_trashhair");
        item.setCategory(catLadyGaga);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lady_gaga_whiteears_thumb);
        item.setDrawableFullId(R.drawable.lady_gaga_whiteears_full);
        item.setDrawableLockId(R.drawable.lady_gaga_whiteears_thumbstar);
        item.setCategoryId(catLadyGaga.getId());
        item.setIsFree(!catLadyGaga.isSelling());
        item.setType("lady_gaga_whiteears");
        item.setCategory(catLadyGaga);
        mItemList.add(item);

        //lmfaos
        item = new Item();
        // Category id 6 items follow the same pattern as the id 5 group: three drawables, a free
        // flag from the selling flag, and a Category reference.
        item.setDrawableId(R.drawable.lmfao_blueglasses_thumb);
        item.setDrawableFullId(R.drawable.lmfao_blueglasses_full);
        item.setDrawableLockId(R.drawable.lmfao_blueglasses_thumbstar);
        item.setCategoryId(catLMFAO.getId());
        item.setIsFree(!catLMFAO.isSelling());
        item.setType("lmfao_blueglasses");
        item.setCategory(catLMFAO);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lmfao_boots_thumb);
        item.setDrawableFullId(R.drawable.lmfao_boots_full);
        item.setDrawableLockId(R.drawable.lmfao_boots_thumbstar);
        item.setCategoryId(catLMFAO.getId());
        item.setIsFree(!catLMFAO.isSelling());
        item.setType("lmfao_boots");
        item.setCategory(catLMFAO);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lmfao_colorglasses_thumb);
        item.setDrawableFullId(R.drawable.lmfao_colorglasses_full);
        item.setDrawableLockId(R.drawable.lmfao_colorglasses_thumbstar);
        item.setCategoryId(catLMFAO.getId());
        item.setIsFree(!catLMFAO.isSelling());
        item.setType("lmfao_colorglasses");
        item.setCategory(catLMFAO);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lmfao_fro_thumb);
        item.setDrawableFullId(R.drawable.lmfao_fro_full);
        item.setDrawableLockId(R.drawable.lmfao_fro_thumbstar);
        item.setCategoryId(catLMFAO.getId());
        item.setIsFree(!catLMFAO.isSelling());
        item.setType("lmfao_fro");
        item.setCategory(catLMFAO);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lmfao_jersey_thumb);
        item.setDrawableFullId(R.drawable.lmfao_jersey_full);
        item.setDrawableLockId(R.drawable.lmfao_jersey_thumbstar);
        item.setCategoryId(catLMFAO.getId());
        item.setIsFree(!catLMFAO.isSelling());
        item.setType("lmfao_jersey");
        item.setCategory(catLMFAO);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lmfao_longhair_thumb);
        item.setDrawableFullId(R.drawable.lmfao_longhair_full);
        item.setDrawableLockId(R.drawable.lmfao_longhair_thumbstar);
        item.setCategoryId(catLMFAO.getId());
        item.setIsFree(!catLMFAO.isSelling());
        item.setType("lmfao_longhair");
        item.setCategory(catLMFAO);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lmfao_redglasses_thumb);
        item.setDrawableFullId(R.drawable.lmfao_redglasses_full);
        item.setDrawableLockId(R.drawable.lmfao_redglasses_thumbstar);
        item.setCategoryId(catLMFAO.getId());
        item.setIsFree(!catLMFAO.isSelling());
        item.setType("lmfao_redglasses");
        item.setCategory(catLMFAO);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lmfao_robotbox_thumb);
        item.setDrawableFullId(R.drawable.lmfao_robotbox_full);
        item.setDrawableLockId(R.drawable.lmfao_robotbox_thumbstar);
        item.setCategoryId(catLMFAO.getId());
        item.setIsFree(!catLMFAO.isSelling());
        item.setType("lmfao_robotbox");
        item.setCategory(catLMFAO);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lmfao_sexynecklace_thumb);
        item.setDrawableFullId(R.drawable.lmfao_sexynecklace_full);
        item.setDrawableLockId(R.drawable.lmfao_sexynecklace_thumbstar);
        item.setCategoryId(catLMFAO.getId());
        item.setIsFree(!catLMFAO.isSelling());
        item.setType("lmfao_sexynecklace");
        item.setCategory(catLMFAO);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.lmfao_underwear_thumb);
        item.setDrawableFullId(R.drawable.lmfao_underwear_full);
        item.setDrawableLockId(R.drawable.lmfao_underwear_thumbstar);
        item.setCategoryId(catLMFAO.getId());
        item.setIsFree(!catLMFAO.isSelling());
        item.setType("lmfao_underwear");
        item.setCategory(catLMFAO);

        // Adds the last of the 10 category id 6 items. The category is already fully set up, so
        // adding after setCategory is fine.
        mItemList.add(item);

        //Hats

        item = new Item();
        // Category id 8 items. The type strings use a "hats_" prefix while the drawable names use
        // "ha_", so type is not derived from the resource name.
        item.setDrawableId(R.drawable.ha_baseball_thumb);
        item.setDrawableFullId(R.drawable.ha_baseball_full);
        item.setDrawableLockId(R.drawable.ha_baseball_thumbstar);
        item.setCategoryId(catHats.getId());
        item.setIsFree(!catHats.isSelling());
        // The type string is set by hand for each item and is separate from the drawable ids.
        // Keeping it unique is up to this list, because nothing here checks for duplicates.
        item.setType("hats_baseball");
        item.setCategory(catHats);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ha_beardo_thumb);
        item.setDrawableFullId(R.drawable.ha_beardo_full);
        item.setDrawableLockId(R.drawable.ha_beardo_thumbstar);
        item.setCategoryId(catHats.getId());
        // Hard-coded free, ignoring catHats.isSelling(). With pro off, the other ten hats come out
        // not free, but this one and the robin hood hat come out free.
        item.setIsFree(true);
        item.setType("hats_beardo");
        item.setCategory(catHats);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ha_bunny_thumb);
        item.setDrawableFullId(R.drawable.ha_bunny_full);
        item.setDrawableLockId(R.drawable.ha_bunny_thumbstar);
        item.setCategoryId(catHats.getId());
        // Back to the rule that follows the selling flag: free only when the pro flag turned
        // selling off for category id 8.
        item.setIsFree(!catHats.isSelling());
        item.setType("hats_bunny");
        item.setCategory(catHats);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ha_football_thumb);
        item.setDrawableFullId(R.drawable.ha_football_full);
        item.setDrawableLockId(R.drawable.ha_football_thumbstar);
        item.setCategoryId(catHats.getId());
        item.setIsFree(!catHats.isSelling());
        item.setType("hats_football");
        item.setCategory(catHats);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ha_golfclub_thumb);
        item.setDrawableFullId(R.drawable.ha_golfclub_full);
        item.setDrawableLockId(R.drawable.ha_golfclub_thumbstar);
        item.setCategoryId(catHats.getId());
        item.setIsFree(!catHats.isSelling());
        item.setType("hats_golfclub");
        item.setCategory(catHats);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ha_hotdog_thumb);
        item.setDrawableFullId(R.drawable.ha_hotdog_full);
        item.setDrawableLockId(R.drawable.ha_hotdog_thumbstar);
        item.setCategoryId(catHats.getId());
        item.setIsFree(!catHats.isSelling());
        item.setType("hats_hotdog");
        item.setCategory(catHats);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ha_jester_thumb);
        item.setDrawableFullId(R.drawable.ha_jester_full);
        item.setDrawableLockId(R.drawable.ha_jester_thumbstar);
        item.setCategoryId(catHats.getId());
        item.setIsFree(!catHats.isSelling());
        item.setType("hats_jester");
        item.setCategory(catHats);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ha_pinkhat_thumb);
        item.setDrawableFullId(R.drawable.ha_pinkhat_full);
        item.setDrawableLockId(R.drawable.ha_pinkhat_thumbstar);
        item.setCategoryId(catHats.getId());
        item.setIsFree(!catHats.isSelling());
        item.setType("hats_pinkhat");
        item.setCategory(catHats);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ha_rainbow_thumb);
        item.setDrawableFullId(R.drawable.ha_rainbow_full);
        item.setDrawableLockId(R.drawable.ha_rainbow_thumbstar);
        item.setCategoryId(catHats.getId());
        item.setIsFree(!catHats.isSelling());
        item.setType("hats_rainbow");
        item.setCategory(catHats);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ha_turkey_thumb);
        item.setDrawableFullId(R.drawable.ha_turkey_full);
        item.setDrawableLockId(R.drawable.ha_turkey_thumbstar);
        item.setCategoryId(catHats.getId());
        item.setIsFree(!catHats.isSelling());
        item.setType("hats_turkey");
        item.setCategory(catHats);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ha_viking_thumb);
        item.setDrawableFullId(R.drawable.ha_viking_full);
        item.setDrawableLockId(R.drawable.ha_viking_thumbstar);
        item.setCategoryId(catHats.getId());
        item.setIsFree(!catHats.isSelling());
        item.setType("hats_viking");
        item.setCategory(catHats);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ha_robinhoodhat_thumb);
        item.setDrawableFullId(R.drawable.ha_robinhoodhat_full);
        item.setDrawableLockId(R.drawable.ha_robinhoodhat_thumb);
        item.setCategoryId(catHats.getId());
        // The second category id 8 item that is free in every build, whatever the selling flag
        // says.
        item.setIsFree(true);
        item.setType("hats_robinhoodhat");
        item.setCategory(catHats);
        mItemList.add(item);

        // more accessories

        item = new Item();
        // Later category id 2 items. Unlike the first group, each one also gets a Category
        // reference, but still no lock drawable.
        item.setDrawableId(R.drawable.ac_arrow_thumb);
        item.setDrawableFullId(R.drawable.ac_arrow_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_arrow");
        // Only these 13 later id 2 items carry a Category reference. The first nine id 2 items and
        // all ten id 4 items rely on the numeric id alone.
        item.setCategory(catAccessuaries);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_basketballbeard_thumb);
        item.setDrawableFullId(R.drawable.ac_basketballbeard_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_basketballbeard");
        item.setCategory(catAccessuaries);
        mItemList.add(item);


        item = new Item();
        item.setDrawableId(R.drawable.ac_bushymoustache_thumb);
        item.setDrawableFullId(R.drawable.ac_bushymoustache_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_bushymoustache");
        item.setCategory(catAccessuaries);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_elephantnose_thumb);
        item.setDrawableFullId(R.drawable.ac_elephantnose_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_elephantnose");
        item.setCategory(catAccessuaries);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_hellokittyglasses_thumb);
        item.setDrawableFullId(R.drawable.ac_hellokittyglasses_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_hellokittyglasses");
        item.setCategory(catAccessuaries);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_katana_thumb);
        item.setDrawableFullId(R.drawable.ac_katana_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_katana");
        item.setCategory(catAccessuaries);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_pinkbow_thumb);
        item.setDrawableFullId(R.drawable.ac_pinkbow_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_pinkbow");
        item.setCategory(catAccessuaries);
        mItemList.add(item);


        item = new Item();
        item.setDrawableId(R.drawable.ac_pointymoustache_thumb);
        item.setDrawableFullId(R.drawable.ac_pointymoustache_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_pointymoustache");
        item.setCategory(catAccessuaries);
        mItemList.add(item);

        item = new Item();
        // The thumbnail resource name differs in form from the rest of the group. The full
        // drawable and the type string follow the same pattern as the others.
        item.setDrawableId(R.drawable.ac_policebadge_thumbl);
        item.setDrawableFullId(R.drawable.ac_policebadge_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_policebadge");
        item.setCategory(catAccessuaries);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_redfan_thumb);
        item.setDrawableFullId(R.drawable.ac_redfan_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_redfan");
        item.setCategory(catAccessuaries);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_spiralmoustache_thumb);
        item.setDrawableFullId(R.drawable.ac_spiralmoustache_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_spiralmoustache");
        item.setCategory(catAccessuaries);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_squareglasses_thumb);
        item.setDrawableFullId(R.drawable.ac_squareglasses_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_squareglasses");
        item.setCategory(catAccessuaries);
        mItemList.add(item);

        item = new Item();
        item.setDrawableId(R.drawable.ac_trimoustache_thumb);
        item.setDrawableFullId(R.drawable.ac_trimoustache_full);
        item.setCategoryId(catAccessuaries.getId());
        item.setIsFree(!catAccessuaries.isSelling());
        item.setType("ac_trimoustache");
        item.setCategory(catAccessuaries);
        mItemList.add(item);

        // Shuffles with the default random source of Collections.shuffle, so item order differs
        // from one init to the next. Callers must not depend on the position of any item, and the
        // category list is left unshuffled.
        Collections.shuffle(mItemList);
    }
}
