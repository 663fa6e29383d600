/*
 * Stand-ins for the publishing and distribution services: WordPress XML-RPC (wp.newPost) and the
 * blog ping service (weblogUpdates.extendedPing) under http://localhost/wordpress/ and /ping/, the
 * OAuth 1 sign-in and posting of Twitter (twitter4j), LinkedIn and Tumblr (scribe, Jumblr), and
 * Google's OAuth 2 sign-in and Blogger posts.insert. Sign-in accepts any keys and codes (no
 * signature is checked); posts are written into the received folder and answered from what
 * arrived.
 */

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SocialStandIns {

    private static final String TUMBLR_CALLBACK = "http://www.tumblr.com/connect/login_success.html";
    private static final AtomicLong USER_IDS = new AtomicLong(1000);
    /** The oauth_callback that came with each request token, for the Tumblr authorize redirect. */
    private static final Map<String, String> CALLBACKS = new ConcurrentHashMap<>();

    static void register() {
        StandIns.register("localhost", "/wordpress/", SocialStandIns::xmlRpc);
        StandIns.register("localhost", "/ping/", SocialStandIns::xmlRpc);

        StandIns.register("api.twitter.com", "/oauth/request_token", SocialStandIns::requestToken);
        StandIns.register("api.twitter.com", "/oauth/authenticate", e -> approvalPage(e, "Twitter"));
        StandIns.register("api.twitter.com", "/oauth/authorize", e -> approvalPage(e, "Twitter"));
        StandIns.register("api.twitter.com", "/oauth/access_token", SocialStandIns::accessToken);
        StandIns.register("api.twitter.com", "/1.1/statuses/update.json", SocialStandIns::tweet);

        StandIns.register("api.linkedin.com", "/uas/oauth/requestToken", SocialStandIns::requestToken);
        StandIns.register("api.linkedin.com", "/uas/oauth/authenticate", e -> approvalPage(e, "LinkedIn"));
        StandIns.register("api.linkedin.com", "/uas/oauth/authorize", e -> approvalPage(e, "LinkedIn"));
        StandIns.register("api.linkedin.com", "/uas/oauth/accessToken", SocialStandIns::accessToken);
        StandIns.register("api.linkedin.com", "/v1/people/", SocialStandIns::linkedInShare);

        StandIns.register("www.tumblr.com", "/oauth/request_token", SocialStandIns::requestToken);
        StandIns.register("www.tumblr.com", "/oauth/authorize", SocialStandIns::tumblrAuthorize);
        StandIns.register("www.tumblr.com", "/oauth/access_token", SocialStandIns::accessToken);
        StandIns.register("www.tumblr.com", "/connect/login_success.html", SocialStandIns::tumblrLoginSuccess);
        StandIns.register("api.tumblr.com", "/v2/blog/", SocialStandIns::tumblrPost);

        StandIns.register("accounts.google.com", "/o/oauth2/auth", SocialStandIns::googleApprovalPage);
        StandIns.register("oauth2.googleapis.com", "/token", SocialStandIns::googleToken);
        StandIns.register("blogger.googleapis.com", "/v3/blogs/", SocialStandIns::bloggerInsert);
    }

    // ---- XML-RPC: WordPress and pings ----

    private static void xmlRpc(HttpExchange exchange) throws IOException {
        Document document;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(StandIns.readBody(exchange))));
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Not an XML-RPC call: " + e.getMessage(), e);
        }
        String method = document.getElementsByTagName("methodName").item(0).getTextContent().trim();
        List<Object> params = new ArrayList<>();
        for (Node param = document.getElementsByTagName("param").item(0); param != null; param = param.getNextSibling()) {
            if (param instanceof Element element) {
                params.add(value(child(element, "value")));
            }
        }
        Object result;
        // Only wp.newPost and weblogUpdates.* calls are served. The wp.newPost password is never
        // read, where WordPress answers a fault for wrong credentials.
        if (method.equals("wp.newPost") && params.size() >= 4 && params.get(3) instanceof Map<?, ?> content) {
            int id = StandIns.store("wordpress-post", "blog: " + params.get(0) + "\nuser: " + params.get(1)
                    + "\ntitle: " + content.get("post_title") + "\nstatus: " + content.get("post_status")
                    + "\ncontent:\n" + content.get("post_content") + "\n");
            result = String.valueOf(id);
        } else if (method.startsWith("weblogUpdates.") && params.size() >= 2) {
            String categories = params.size() >= 5 ? String.valueOf(params.get(4)) : "";
            StandIns.store("ping", "method: " + method + "\nname: " + params.get(0) + "\nurl: " + params.get(1)
                    + "\nchanges url: " + (params.size() > 2 ? params.get(2) : "") + "\nfeed url: "
                    + (params.size() > 3 ? params.get(3) : "") + "\ncategories: " + categories + "\n");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("flerror", false);
            answer.put("message", "Thanks for the ping, " + params.get(0) + " (" + params.get(1) + ")"
                    + (categories.isEmpty() ? "" : " in " + categories));
            result = answer;
        } else {
            Map<String, Object> fault = new LinkedHashMap<>();
            fault.put("faultCode", -32601);
            fault.put("faultString", "Unsupported method or parameters: " + method + " " + params.size());
            StandIns.respond(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<methodResponse><fault>" + xmlValue(fault) + "</fault></methodResponse>");
            return;
        }
        StandIns.respond(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<methodResponse><params><param>" + xmlValue(result) + "</param></params></methodResponse>");
    }

    /** Reads an XML-RPC value element: string (also bare text), int/i4, boolean, struct, array. */
    private static Object value(Element value) {
        List<Element> typed = elements(value);
        if (typed.isEmpty()) {
            return value.getTextContent();
        }
        Element element = typed.get(0);
        // Only int, i4, boolean, struct and array are converted. The double, dateTime.iso8601 and
        // base64 types of XML-RPC fall to the default and come back as their raw text, so base64
        // is not decoded.
        switch (element.getTagName()) {
            case "int", "i4":
                return Integer.valueOf(element.getTextContent().trim());
            case "boolean":
                return element.getTextContent().trim().equals("1");
            case "struct":
                Map<String, Object> struct = new LinkedHashMap<>();
                for (Element member : elements(element)) {
                    struct.put(child(member, "name").getTextContent(), value(child(member, "value")));
                }
                return struct;
            case "array":
                List<Object> array = new ArrayList<>();
                for (Element item : elements(child(element, "data"))) {
                    array.add(value(item));
                }
                return array;
            default:
                return element.getTextContent();
        }
    }

    /**
     * Only Boolean and Integer get typed tags. Any other value that is not a map or list, a Long
     * or Double included, is written as a string, where XML-RPC has a double type.
     */
    private static String xmlValue(Object value) {
        if (value instanceof Boolean b) {
            return "<value><boolean>" + (b ? 1 : 0) + "</boolean></value>";
        }
        if (value instanceof Integer i) {
            return "<value><int>" + i + "</int></value>";
        }
        StringBuilder out = new StringBuilder();
        if (value instanceof Map<?, ?> map) {
            map.forEach((name, member) -> out.append("<member><name>").append(StandIns.escape(String.valueOf(name)))
                    .append("</name>").append(xmlValue(member)).append("</member>"));
            return "<value><struct>" + out + "</struct></value>";
        }
        if (value instanceof List<?> list) {
            list.forEach(item -> out.append(xmlValue(item)));
            return "<value><array><data>" + out + "</data></array></value>";
        }
        return "<value><string>" + StandIns.escape(String.valueOf(value)) + "</string></value>";
    }

    private static List<Element> elements(Element parent) {
        List<Element> children = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element element) {
                children.add(element);
            }
        }
        return children;
    }

    private static Element child(Element parent, String name) {
        return elements(parent).stream().filter(e -> e.getTagName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No <" + name + "> in <" + parent.getTagName() + ">"));
    }

    // ---- OAuth 1 sign-in (Twitter, LinkedIn, Tumblr) ----

    private static void requestToken(HttpExchange exchange) throws IOException {
        Map<String, String> params = oauthParameters(exchange);
        if (params.getOrDefault("oauth_consumer_key", "").isEmpty()) {
            StandIns.respond(exchange, 401, "text/plain", "oauth_problem=consumer_key_rejected");
            return;
        }
        String token = "request-" + randomHex();
        // A request without oauth_callback is treated as oob, whereas OAuth 1.0a makes that
        // parameter required when asking for a request token.
        CALLBACKS.put(token, params.getOrDefault("oauth_callback", "oob"));
        StandIns.respond(exchange, 200, "application/x-www-form-urlencoded", "oauth_token=" + token
                + "&oauth_token_secret=" + randomHex() + "&oauth_callback_confirmed=true");
    }

    /** The approval page: shows the verifier code that the user pastes into the program. */
    private static void approvalPage(HttpExchange exchange, String service) throws IOException {
        String token = StandIns.query(exchange).getOrDefault("oauth_token", "");
        String verifier = String.valueOf(ThreadLocalRandom.current().nextInt(1000000, 10000000));
        StandIns.respond(exchange, 200, "text/html", page(service + " stand-in: application approved",
                "<p>The application with request token " + StandIns.escape(token) + " may now use your " + service
                        + " account.</p><p>Your code: <b id=\"code\">" + verifier + "</b></p>"
                        + "<p>Paste this code into the program.</p>"));
    }

    private static void tumblrAuthorize(HttpExchange exchange) throws IOException {
        String token = StandIns.query(exchange).getOrDefault("oauth_token", "");
        String callback = CALLBACKS.getOrDefault(token, TUMBLR_CALLBACK);
        if (callback.equals("oob")) {
            approvalPage(exchange, "Tumblr");
            return;
        }
        String location = callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + encode(token)
                + "&oauth_verifier=" + randomHex();
        exchange.getResponseHeaders().set("Location", location);
        StandIns.respond(exchange, 302, "text/html", page("Redirecting", "<a href=\"" + StandIns.escape(location)
                + "\">" + StandIns.escape(location) + "</a>"));
    }

    private static void tumblrLoginSuccess(HttpExchange exchange) throws IOException {
        StandIns.respond(exchange, 200, "text/html", page("Tumblr stand-in: signed in",
                "<p>Verifier: <b id=\"code\">" + StandIns.escape(StandIns.query(exchange).getOrDefault("oauth_verifier", ""))
                        + "</b></p><p>Copy the address of this page into the program.</p>"));
    }

    private static void accessToken(HttpExchange exchange) throws IOException {
        Map<String, String> params = oauthParameters(exchange);
        if (params.getOrDefault("oauth_verifier", "").isEmpty()) {
            StandIns.respond(exchange, 401, "text/plain", "oauth_problem=parameter_absent&oauth_parameters_absent=oauth_verifier");
            return;
        }
        CALLBACKS.remove(params.getOrDefault("oauth_token", ""));
        long userId = USER_IDS.incrementAndGet();
        StandIns.respond(exchange, 200, "application/x-www-form-urlencoded", "oauth_token=" + userId + "-" + randomHex()
                + "&oauth_token_secret=" + randomHex() + "&user_id=" + userId + "&screen_name=" + screenName(userId));
    }

    /** The OAuth parameters of the Authorization header together with those of the query and form body. */
    private static Map<String, String> oauthParameters(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandIns.query(exchange);
        params.putAll(StandIns.parseForm(StandIns.readBody(exchange)));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher matcher = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(authorization == null ? "" : authorization);
        while (matcher.find()) {
            params.put(matcher.group(1), URLDecoder.decode(matcher.group(2), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The user id in front of an access token of accessToken(), or one made from another token. */
    private static long userOf(Map<String, String> params) {
        String token = params.getOrDefault("oauth_token", "");
        // A token that accessToken never issued still maps to a user id through its hash, so a
        // post with any token succeeds, where the services answer 401 for a token they do not
        // know.
        return token.matches("\\d+-.*") ? Long.parseLong(token.substring(0, token.indexOf('-'))) : Math.abs((long) token.hashCode());
    }

    private static String screenName(long userId) {
        return "standin_user_" + userId;
    }

    // ---- Posting: Twitter, LinkedIn, Tumblr ----

    private static void tweet(HttpExchange exchange) throws IOException {
        Map<String, String> params = oauthParameters(exchange);
        String status = params.getOrDefault("status", "");
        if (status.isEmpty()) {
            StandIns.respond(exchange, 403, "application/json", "{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter: status.\"}]}");
            return;
        }
        long userId = userOf(params);
        // The tweet id is the small sequence number from StandIns.store, not a large 64-bit id as
        // Twitter issues.
        int id = StandIns.store("tweet", "user: " + userId + "\nstatus: " + status + "\n");
        String createdAt = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(OffsetDateTime.now(ZoneOffset.UTC));
        StandIns.respond(exchange, 200, "application/json", "{\"created_at\":" + StandIns.json(createdAt) + ",\"id\":" + id
                + ",\"id_str\":\"" + id + "\",\"text\":" + StandIns.json(status) + ",\"source\":\"stand-in\",\"truncated\":false"
                + ",\"favorited\":false,\"retweeted\":false,\"retweet_count\":0,\"favorite_count\":0,\"lang\":\"en\""
                + ",\"user\":{\"id\":" + userId + ",\"id_str\":\"" + userId + "\",\"name\":" + StandIns.json(screenName(userId))
                + ",\"screen_name\":" + StandIns.json(screenName(userId)) + ",\"created_at\":" + StandIns.json(createdAt) + "}}");
    }

    private static void linkedInShare(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith("/shares")) {
            StandIns.respond(exchange, 404, "application/json", "{\"status\":404,\"message\":\"Unknown resource\"}");
            return;
        }
        String body = StandIns.readBody(exchange);
        int id = StandIns.store("linkedin-share", body);
        long userId = userOf(oauthParameters(exchange));
        String updateKey = "UPDATE-" + userId + "-" + id;
        StandIns.respond(exchange, 201, "application/json", "{\"updateKey\":" + StandIns.json(updateKey)
                + ",\"updateUrl\":" + StandIns.json("https://www.linkedin.com/updates?topic=" + id + "&type=U&scope=" + userId) + "}");
    }

    private static void tumblrPost(HttpExchange exchange) throws IOException {
        Matcher path = Pattern.compile("/v2/blog/([^/]+)/post").matcher(exchange.getRequestURI().getPath());
        if (!path.matches()) {
            StandIns.respond(exchange, 404, "application/json", "{\"meta\":{\"status\":404,\"msg\":\"Not Found\"},\"response\":[]}");
            return;
        }
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = StandIns.readBody(exchange);
        Map<String, String> params = new LinkedHashMap<>();
        if (contentType.contains("boundary=")) {
            String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";,]+).*", "$1");
            for (String part : body.split(Pattern.quote(boundary))) {
                Matcher field = Pattern.compile("(?s)Content-Disposition: form-data; name=\"([^\"]*)\".*?\r\n\r\n(.*)\r\n").matcher(part);
                if (field.find()) {
                    params.put(field.group(1), field.group(2));
                }
            }
        } else {
            params.putAll(StandIns.parseForm(body));
        }
        StringBuilder stored = new StringBuilder("blog: " + path.group(1) + "\n");
        params.forEach((name, value) -> stored.append(name).append(": ").append(value).append("\n"));
        int id = StandIns.store("tumblr-post", stored.toString());
        StandIns.respond(exchange, 201, "application/json", "{\"meta\":{\"status\":201,\"msg\":\"Created\"},\"response\":{\"id\":" + id + "}}");
    }

    // ---- Google: OAuth 2 and Blogger ----

    private static void googleApprovalPage(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandIns.query(exchange);
        StandIns.respond(exchange, 200, "text/html", page("Google stand-in: access granted",
                "<p>The application " + StandIns.escape(query.getOrDefault("client_id", "")) + " may now use "
                        + StandIns.escape(query.getOrDefault("scope", "")) + ".</p><p>Your code: <b id=\"code\">4/" + randomHex()
                        + "</b></p><p>Paste this code into the program.</p>"));
    }

    private static void googleToken(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandIns.parseForm(StandIns.readBody(exchange));
        if (form.getOrDefault("code", "").isEmpty()) {
            StandIns.respond(exchange, 400, "application/json", "{\"error\":\"invalid_grant\",\"error_description\":\"Missing code\"}");
            return;
        }
        StandIns.respond(exchange, 200, "application/json", "{\"access_token\":\"ya29." + randomHex()
                + "\",\"token_type\":\"Bearer\",\"expires_in\":3599}");
    }

    private static void bloggerInsert(HttpExchange exchange) throws IOException {
        Matcher path = Pattern.compile("/v3/blogs/([^/]+)/posts/?").matcher(exchange.getRequestURI().getPath());
        // Only POST to /v3/blogs/<id>/posts is served; Blogger calls such as listing or getting
        // posts get 404 here.
        if (!path.matches() || !exchange.getRequestMethod().equals("POST")) {
            StandIns.respond(exchange, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
            return;
        }
        String blogId = path.group(1);
        // The Google client sends its JSON gzipped.
        boolean gzip = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"));
        String body = new String((gzip ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody())
                .readAllBytes(), StandardCharsets.UTF_8);
        String title = jsonString(body, "title");
        String content = jsonString(body, "content");
        int id = StandIns.store("blogger-post", "blog: " + blogId + "\ntitle: " + title + "\ncontent:\n" + content + "\n");
        OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
        String slug = title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        // The post address is built on blog-<id>.blogspot.com from the title, whereas a real
        // Blogger post sits under the blog's own address.
        String url = "http://blog-" + blogId + ".blogspot.com/" + DateTimeFormatter.ofPattern("yyyy/MM").format(now)
                + "/" + (slug.isEmpty() ? "post-" + id : slug) + ".html";
        StandIns.respond(exchange, 200, "application/json", "{\"kind\":\"blogger#post\",\"id\":\"" + id
                + "\",\"blog\":{\"id\":" + StandIns.json(blogId) + "},\"published\":\"" + now + "\",\"updated\":\"" + now
                + "\",\"url\":" + StandIns.json(url) + ",\"title\":" + StandIns.json(title) + ",\"content\":" + StandIns.json(content) + "}");
    }

    // ---- Text helpers ----

    private static String randomHex() {
        return Long.toHexString(ThreadLocalRandom.current().nextLong() & Long.MAX_VALUE);
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + StandIns.escape(title) + "</title></head><body><h1>"
                + StandIns.escape(title) + "</h1>" + body + "</body></html>";
    }

    /** The string value of the first "key": "..." in the JSON text, unescaped; empty if there is none. */
    private static String jsonString(String json, String key) {
        // A regex finds the first "key": "..." pair anywhere in the text, even one nested in
        // another object, where a JSON parse of the post would read the top-level field.
        Matcher matcher = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!matcher.find()) {
            return "";
        }
        String text = matcher.group(1);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char escaped = text.charAt(++i);
            switch (escaped) {
                case 'n' -> out.append('\n');
                case 'r' -> out.append('\r');
                case 't' -> out.append('\t');
                case 'b' -> out.append('\b');
                case 'f' -> out.append('\f');
                case 'u' -> {
                    out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                    i += 4;
                }
                default -> out.append(escaped);
            }
        }
        return out.toString();
    }
}
