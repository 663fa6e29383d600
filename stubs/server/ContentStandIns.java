/*
 * Stand-ins for the keyword API, the web search API and the pages and RSS feed they lead to.
 */
public class ContentStandIns {
    static void register() {
    }
}
