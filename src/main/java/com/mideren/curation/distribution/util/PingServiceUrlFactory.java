/*
 * Supplies the default ping service endpoint URLs that prefill the ping services text area. The
 * controller joins them one per line. The user may edit the lines, and getCurrentPingServices then
 * turns each non-blank line into the service URL of its own PingTask. The list holds 99 entries. A
 * long run of them uses one host pattern with the same "/ping/RPC2" path, differing only in the
 * domain suffix.
 */
package com.mideren.curation.distribution.util;

import java.util.ArrayList;
import java.util.List;

public class PingServiceUrlFactory {

    /**
     * Builds a new mutable list on each call, so edits made by a caller do not carry over. The
     * order here is the order of the text area's lines and of the resulting tasks.
     */
    public static List<String> getUrls() {
        List<String> urls = new ArrayList<>();

        // Each entry is used verbatim as the target URL of one ping request, so an entry added
        // here becomes one more task in the confirmation count.
        urls.add("http://ping.blogs.yandex.ru/RPC2");
        urls.add("http://blogpingr.de/ping/rpc2");
        urls.add("http://i-learn.jp/ping/");
        // Entries differ in their path endings (trailing slash or none, "/RPC2" or "/rpc2"), and
        // each is kept exactly as the service address is written.
        urls.add("http://rpc.bloggerei.de/ping/");
        // This entry and the one two lines below share the same host and path and differ only by
        // the trailing slash. Because the text is not normalised, they become two separate ping
        // tasks.
        urls.add("http://xping.pubsub.com/ping/");
        // Same path as its neighbours but a different host, so it counts as its own service.
        urls.add("http://ping.pubsub.com/ping");
        urls.add("http://xping.pubsub.com/ping");
        // This entry is a bare host root with only "/" as its path, unlike the RPC-style paths
        // around it.
        urls.add("http://pingomatic.com/");
        // From here to the end, every entry shares the same host pattern and path and differs only
        // in the country-code domain suffix. Each suffix is a separate endpoint and a separate
        // task.
        urls.add("http://blogsearch.google.com/ping/RPC2");
        urls.add("http://blogsearch.google.ae/ping/RPC2");
        urls.add("http://blogsearch.google.at/ping/RPC2");
        urls.add("http://blogsearch.google.be/ping/RPC2");
        urls.add("http://blogsearch.google.bg/ping/RPC2");
        urls.add("http://blogsearch.google.ch/ping/RPC2");
        urls.add("http://blogsearch.google.cl/ping/RPC2");
        urls.add("http://blogsearch.google.co.id/ping/RPC2");
        urls.add("http://blogsearch.google.co.il/ping/RPC2");
        urls.add("http://blogsearch.google.co.in/ping/RPC2");
        urls.add("http://blogsearch.google.co.jp/ping/RPC2");
        urls.add("http://blogsearch.google.co.ma/ping/RPC2");
        urls.add("http://blogsearch.google.co.nz/ping/RPC2");
        urls.add("http://blogsearch.google.co.th/ping/RPC2");
        urls.add("http://blogsearch.google.co.uk/ping/RPC2");
        urls.add("http://blogsearch.google.co.ve/ping/RPC2");
        urls.add("http://blogsearch.google.co.za/ping/RPC2");
        urls.add("http://blogsearch.google.com.ar/ping/RPC2");
        urls.add("http://blogsearch.google.com.au/ping/RPC2");
        urls.add("http://blogsearch.google.com.br/ping/RPC2");
        urls.add("http://blogsearch.google.com.co/ping/RPC2");
        urls.add("http://blogsearch.google.com.mx/ping/RPC2");
        urls.add("http://blogsearch.google.com.my/ping/RPC2");
        urls.add("http://blogsearch.google.com.pe/ping/RPC2");
        urls.add("http://blogsearch.google.com.sa/ping/RPC2");
        urls.add("http://blogsearch.google.com.sg/ping/RPC2");
        urls.add("http://blogsearch.google.com.tr/ping/RPC2");
        urls.add("http://blogsearch.google.com.tw/ping/RPC2");
        urls.add("http://blogsearch.google.com.ua/ping/RPC2");
        urls.add("http://blogsearch.google.com.uy/ping/RPC2");
        urls.add("http://blogsearch.google.com.vn/ping/RPC2");
        urls.add("http://blogsearch.google.de/ping/RPC2");
        urls.add("http://blogsearch.google.es/ping/RPC2");
        urls.add("http://blogsearch.google.fi/ping/RPC2");
        urls.add("http://blogsearch.google.fr/ping/RPC2");
        urls.add("http://blogsearch.google.gr/ping/RPC2");
        urls.add("http://blogsearch.google.hr/ping/RPC2");
        urls.add("http://blogsearch.google.ie/ping/RPC2");
        urls.add("http://blogsearch.google.it/ping/RPC2");
        urls.add("http://blogsearch.google.jp/ping/RPC2");
        urls.add("http://blogsearch.google.lt/ping/RPC2");
        urls.add("http://blogsearch.google.nl/ping/RPC2");
        urls.add("http://blogsearch.google.pl/ping/RPC2");
        urls.add("http://blogsearch.google.pt/ping/RPC2");
        urls.add("http://blogsearch.google.ro/ping/RPC2");
        urls.add("http://blogsearch.google.ru/ping/RPC2");
        urls.add("http://blogsearch.google.se/ping/RPC2");
        urls.add("http://blogsearch.google.sk/ping/RPC2");
        urls.add("http://blogsearch.google.us/ping/RPC2");
        urls.add("http://blogsearch.google.ca/ping/RPC2");
        urls.add("http://blogsearch.google.co.cr/ping/RPC2");
        // Second-level suffixes such as "co." and "com." make distinct hosts, so this entry and a
        // bare-suffix entry are not duplicates.
        urls.add("http://blogsearch.google.co.hu/ping/RPC2");
        urls.add("http://blogsearch.google.com.do/ping/RPC2");
        urls.add("http://blogsearch.google.lk/ping/RPC2");
        urls.add("http://blogsearch.google.ws/ping/RPC2");
        urls.add("http://blogsearch.google.vu/ping/RPC2");
        urls.add("http://blogsearch.google.vg/ping/RPC2");
        urls.add("http://blogsearch.google.tt/ping/RPC2");
        urls.add("http://blogsearch.google.tp/ping/RPC2");
        urls.add("http://blogsearch.google.to/ping/RPC2");
        urls.add("http://blogsearch.google.tm/ping/RPC2");
        urls.add("http://blogsearch.google.tl/ping/RPC2");
        urls.add("http://blogsearch.google.tk/ping/RPC2");
        urls.add("http://blogsearch.google.st/ping/RPC2");
        urls.add("http://blogsearch.google.sn/ping/RPC2");
        urls.add("http://blogsearch.google.sm/ping/RPC2");
        urls.add("http://blogsearch.google.si/ping/RPC2");
        urls.add("http://blogsearch.google.sh/ping/RPC2");
        urls.add("http://blogsearch.google.sc/ping/RPC2");
        urls.add("http://blogsearch.google.rw/ping/RPC2");
        urls.add("http://blogsearch.google.pn/ping/RPC2");
        urls.add("http://blogsearch.google.nu/ping/RPC2");
        urls.add("http://blogsearch.google.nr/ping/RPC2");
        urls.add("http://blogsearch.google.no/ping/RPC2");
        urls.add("http://blogsearch.google.mw/ping/RPC2");
        urls.add("http://blogsearch.google.mv/ping/RPC2");
        urls.add("http://blogsearch.google.mu/ping/RPC2");
        urls.add("http://blogsearch.google.ms/ping/RPC2");
        urls.add("http://blogsearch.google.mn/ping/RPC2");
        urls.add("http://blogsearch.google.md/ping/RPC2");
        urls.add("http://blogsearch.google.lu/ping/RPC2");
        urls.add("http://blogsearch.google.li/ping/RPC2");
        urls.add("http://blogsearch.google.la/ping/RPC2");
        urls.add("http://blogsearch.google.kz/ping/RPC2");
        urls.add("http://blogsearch.google.kg/ping/RPC2");
        urls.add("http://blogsearch.google.jo/ping/RPC2");
        urls.add("http://blogsearch.google.je/ping/RPC2");
        urls.add("http://blogsearch.google.is/ping/RPC2");
        urls.add("http://blogsearch.google.im/ping/RPC2");
        urls.add("http://blogsearch.google.hu/ping/RPC2");
        // Last entry. A ping to the full default list creates 99 tasks, and the confirmation
        // message shows that count.
        urls.add("http://blogsearch.google.ht/ping/RPC2");

        return urls;
    }

}
