/*
 * Stand-ins, for use on this machine only, for the keyword suggestion API (api.keywordtool.io), the
 * web search API (ajax.googleapis.com) and what the search leads to: a few small HTML pages about
 * coffee and tea, each with a nominal site and served at http://localhost/<site><path>, and an RSS
 * feed of the same pages at http://localhost/feed.xml. Every answer is computed from the request
 * and the one list of pages below.
 */

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class ContentStandIns {

    /** A page of a nominal site; the path may carry a query, as YouTube's /watch?v= does. */
    record Page(String site, String path, String title, String text) {
        String url() {
            return "http://localhost/" + site + path;
        }

        String snippet() {
            return text.length() <= 160 ? text : text.substring(0, text.lastIndexOf(' ', 160)) + " ...";
        }
    }

    private static final List<Page> PAGES = List.of(
            new Page("youtube.com", "/watch?v=Ab3xY9kQ", "How to Brew Pour-Over Coffee at Home",
                    "A ten minute video on pour-over coffee: weigh 20 grams of beans, grind them medium-fine, "
                    + "rinse the paper filter, bloom with a little water just off the boil, then pour slowly "
                    + "in circles until the cup holds 320 grams."),
            new Page("youtube.com", "/watch?v=Tq7mLk2Zp0", "Japanese Tea Ceremony Explained",
                    "A short film about the tea ceremony: how matcha green tea is whisked in a bowl, why the "
                    + "host cleans each utensil in front of the guests, and what the quiet of the tea room means."),
            new Page("wikipedia.com", "/wiki/Coffee", "Coffee",
                    "Coffee is a drink brewed from the roasted seeds of the coffee plant. It was first drunk in "
                    + "Yemen in the 15th century; the two main species grown today are arabica and robusta. "
                    + "After water and tea it is among the most consumed drinks in the world."),
            new Page("wikipedia.com", "/wiki/Green_tea", "Green tea",
                    "Green tea is made from leaves of Camellia sinensis that are heated soon after picking, so "
                    + "they do not oxidise as black tea and oolong do. Sencha, matcha and gunpowder are common kinds."),
            new Page("morningcup.blogspot.com", "/2024/03/cold-brew-coffee.html", "Cold Brew Coffee in a Jar",
                    "My summer routine: coarse ground coffee and cold water in a big jar, one part to eight, left "
                    + "in the fridge overnight and strained through a cloth in the morning. Smooth, low in acid and "
                    + "it keeps for a week."),
            new Page("leafandkettle.blogspot.com", "/2024/01/tea-for-beginners.html", "Tea for Beginners",
                    "Where to start with loose leaf tea: a black tea such as Assam for milk drinkers, a light "
                    + "green tea for the afternoon and an oolong when you want something in between. Use a "
                    + "teapot with room for the leaves to open."),
            new Page("reddit.com", "/r/Coffee/comments/k3f9/best_grinder_under_100",
                    "Best coffee grinder under 100 dollars?",
                    "Asking for a coffee grinder for espresso and pour-over on a small budget. Most replies say a "
                    + "hand burr grinder beats any blade grinder at this price, and that fresh beans matter more "
                    + "than the machine."),
            new Page("quora.com", "/Is-coffee-or-tea-better-for-focus", "Is coffee or tea better for focus?",
                    "Coffee has roughly twice the caffeine of black tea per cup, so it works faster, while tea also "
                    + "holds L-theanine, which many drinkers say gives a calmer focus without the crash."),
            new Page("news.google.com", "/articles/coffee-prices-climb", "Coffee prices climb after poor harvest",
                    "Arabica coffee prices rose to a two year high this week after dry weather cut the harvest in "
                    + "Brazil; roasters warn that a bag of beans in the shops may cost more by the autumn."),
            new Page("amazon.com", "/dp/B0C0FFEE01", "Manual Burr Coffee Grinder, Stainless Steel",
                    "Hand coffee grinder with ceramic burrs and 18 grind settings, from fine espresso to coarse "
                    + "cold brew. Holds 30 grams of beans; easy to take apart and clean."),
            new Page("pinterest.com", "/pin/48213907/", "Latte Art for Beginners: Heart and Tulip",
                    "Step by step pictures of pouring a heart and a tulip on a latte: steam the milk until glossy, "
                    + "tilt the coffee cup and pour from close to the surface."));

    /** Words that keyword suggestions append to the query, grouped into variants by first letter. */
    private static final List<String> WORDS = List.of("alternatives", "and milk", "benefits", "brands", "calories",
            "caffeine", "deals", "delivery", "easy", "for beginners", "facts", "guide", "gift", "history",
            "how to make", "ideas", "in bulk", "jar", "jobs", "kit", "keto", "list", "logo", "machine", "meaning",
            "near me", "nutrition", "online", "organic", "price", "quotes", "quiz", "recipe", "reviews", "shop",
            "substitute", "tips", "types", "uses", "uk", "vs", "vegan", "wholesale", "with milk", "xl", "year",
            "yield", "zero sugar");

    static void register() {
        for (String endpoint : List.of("google", "youtube", "bing", "app-store")) {
            StandIns.register("api.keywordtool.io", "/v1/search/" + endpoint, ContentStandIns::keywords);
        }
        StandIns.register("ajax.googleapis.com", "/ajax/services/search/web", ContentStandIns::search);
        Set<String> sites = new LinkedHashSet<>();
        PAGES.forEach(page -> sites.add(page.site()));
        for (String site : sites) {
            StandIns.register("localhost", "/" + site + "/", ContentStandIns::page);
        }
        StandIns.register("localhost", "/feed.xml", ContentStandIns::feed);
    }

    /** One variant "<keyword> <letter>" per letter, each with "<keyword> <word>" for that letter's words. */
    private static void keywords(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandIns.query(exchange);
        String keyword = query.getOrDefault("keyword", "");
        String salt = exchange.getRequestURI().getPath() + query.get("country") + query.get("language");
        List<String> variants = new ArrayList<>();
        for (char letter = 'a'; letter <= 'z'; letter++) {
            List<String> suggestions = new ArrayList<>();
            for (String word : WORDS) {
                if (word.charAt(0) == letter) {
                    String suggestion = keyword + " " + word;
                    int hash = (salt + suggestion).hashCode();
                    // Unlike the real keyword service, volume, cpc and cmp are not measured
                    // figures. They come from the hash of path, country, language and suggestion,
                    // so a repeated request gives the same numbers. Volume is 10 times a value
                    // from 1 to 5000, and cpc and cmp are each 0 to 9.
                    suggestions.add("{\"string\": " + StandIns.json(suggestion) + ", \"volume\": " + 10 * (1 + Math.floorMod(hash, 5000))
                            + ", \"cpc\": " + Math.floorMod(hash >> 12, 10) + ", \"cmp\": " + Math.floorMod(hash >> 20, 10) + "}");
                }
            }
            if (!suggestions.isEmpty()) {
                variants.add(StandIns.json(keyword + " " + letter) + ": [" + String.join(", ", suggestions) + "]");
            }
        }
        StandIns.respond(exchange, 200, "application/json", "{\"results\": {" + String.join(", ", variants) + "}}");
    }

    /**
     * Pages containing any word of q (best first), narrowed by a site:X term to sites ending with X;
     * four results from start.
     */
    private static void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandIns.query(exchange);
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        List<String> words = new ArrayList<>();
        String site = "";
        for (String term : query.getOrDefault("q", "").toLowerCase().split("\\s+")) {
            if (term.startsWith("site:")) {
                site = term.substring(5);
            } else if (!term.isEmpty()) {
                words.add(term);
            }
        }
        String siteFilter = site;
        List<Page> found = PAGES.stream()
                .filter(page -> page.site().endsWith(siteFilter) && score(page, words) > 0)
                .sorted(Comparator.comparingInt(page -> -score(page, words)))
                .toList();
        List<String> results = new ArrayList<>();
        // Four results are always given from start and no rsz parameter is read. Google's AJAX web
        // search gave four for rsz=small and eight for rsz=large.
        for (Page page : found.subList(Math.min(start, found.size()), Math.min(start + 4, found.size()))) {
            results.add("{\"GsearchResultClass\": \"GwebSearch\", \"unescapedUrl\": " + StandIns.json(page.url())
                    + ", \"titleNoFormatting\": " + StandIns.json(page.title()) + ", \"content\": " + StandIns.json(page.snippet()) + "}");
        }
        // Only responseData.results is sent, without the cursor, responseDetails and
        // responseStatus of Google's AJAX search answer. Each result also lacks that answer's url,
        // visibleUrl and formatted title fields.
        StandIns.respond(exchange, 200, "application/json",
                "{\"responseData\": {\"results\": [" + String.join(", ", results) + "]}}");
    }

    /** How many of the words start a word of the page's title or text; a query of no words matches all. */
    private static int score(Page page, List<String> words) {
        int score = words.isEmpty() ? 1 : 0;
        for (String word : words) {
            if (Pattern.compile("\\b" + Pattern.quote(word), Pattern.CASE_INSENSITIVE)
                    .matcher(page.title() + " " + page.text()).find()) {
                score++;
            }
        }
        return score;
    }

    private static void page(HttpExchange exchange) throws IOException {
        String target = exchange.getRequestURI().toString();
        for (Page page : PAGES) {
            if (target.equals("/" + page.site() + page.path())) {
                String player = page.path().startsWith("/watch?v=")
                        ? "<div style=\"width:480px;height:270px;background:#111;color:#eee;display:flex;"
                          + "align-items:center;justify-content:center;font-size:48px\">&#9654;</div>\n"
                        : "";
                StandIns.respond(exchange, 200, "text/html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                        + "<title>" + StandIns.escape(page.title()) + "</title></head>\n"
                        + "<body style=\"font-family:sans-serif;max-width:40em;margin:2em auto\">\n"
                        + "<p style=\"color:#777\">" + StandIns.escape(page.site()) + "</p>\n<h1>" + StandIns.escape(page.title()) + "</h1>\n"
                        + player + "<p>" + StandIns.escape(page.text()) + "</p>\n</body></html>\n");
                return;
            }
        }
        StandIns.respond(exchange, 404, "text/plain", "No page " + target);
    }

    private static void feed(HttpExchange exchange) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>\n"
                + "<title>Coffee and tea reading</title><link>http://localhost/feed.xml</link>"
                + "<description>Pages about coffee and tea</description>\n");
        for (Page page : PAGES) {
            xml.append("<item><title>").append(StandIns.escape(page.title())).append("</title><link>").append(StandIns.escape(page.url()))
                    .append("</link><guid isPermaLink=\"true\">").append(StandIns.escape(page.url())).append("</guid><description>")
                    .append(StandIns.escape(page.snippet())).append("</description></item>\n");
        }
        StandIns.respond(exchange, 200, "application/rss+xml", xml.append("</channel></rss>\n").toString());
    }

}
