/*
 * Supplies the fixed list of distribution category names shown in the distribution category choice
 * box. The chosen name is passed unchanged into each DistributeTask. It holds 51 entries, in
 * alphabetical order except "Adult Entertainment", which is added last.
 */
package com.mideren.curation.distribution.util;

import java.util.ArrayList;
import java.util.List;

public class DistributionCategoriesFactory {

    /**
     * Builds a new mutable list on each call, so callers can change their copy without affecting
     * later calls. The controller calls it on every pane activation.
     */
    public static List<String> getCategories() {
        List<String> categories = new ArrayList<>();

        // Entries are plain display strings; whatever is selected here is sent as the category
        // text, so renaming one changes what is sent.
        categories.add("Acting");
        categories.add("Art");
        categories.add("Automotive");
        categories.add("Business");
        categories.add("Clothing & Accessories");
        categories.add("Computer & Electronics");
        categories.add("Currency Trading");
        categories.add("Dating");
        categories.add("Education");
        categories.add("Entertainment");
        categories.add("Family");
        categories.add("Film & Television");
        categories.add("Financial Services");
        categories.add("Food & Drink");
        categories.add("Free Services");
        categories.add("Games & Toys");
        categories.add("Gifts & Flowers");
        categories.add("Health & Beauty");
        categories.add("Hobbies & Collectibles");
        categories.add("Home & Garden");
        categories.add("Hunting & Fishing");
        categories.add("Immigration");
        categories.add("Information");
        categories.add("Information Technology");
        categories.add("Internet & Online");
        categories.add("Law");
        categories.add("Marketing");
        categories.add("Music and Video");
        categories.add("News");
        categories.add("Office");
        categories.add("Other");
        categories.add("Outdoors");
        categories.add("Pets");
        categories.add("Photography");
        categories.add("Politics");
        categories.add("Publishing");
        categories.add("Real Estate");
        categories.add("Religion & Spirituality");
        categories.add("Search Engine Optimization");
        categories.add("Shopping");
        categories.add("Social Networks");
        categories.add("Society");
        categories.add("Sports & Fitness");
        categories.add("Telecommunications");
        categories.add("Tips & Tricks");
        categories.add("Travel");
        categories.add("Website Tools");
        categories.add("Wedding");
        categories.add("Wellness");
        categories.add("Wellness Holistic Health");
        // Added after the alphabetical run, so it appears at the bottom of the choice box.
        categories.add("Adult Entertainment");

        return categories;
    }

}
