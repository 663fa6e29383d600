/*
 * Stand-ins for WordPress, the ping services, Twitter, LinkedIn, Tumblr and Google (Blogger).
 */
public class SocialStandIns {
    static void register() {
    }
}
