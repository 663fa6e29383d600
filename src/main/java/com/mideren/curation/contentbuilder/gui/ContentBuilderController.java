package com.mideren.curation.contentbuilder.gui;

import com.mideren.curation.common.fx.OpenedPaneAware;
import com.mideren.curation.common.util.TextUtils;
import com.mideren.curation.contentbuilder.model.ExternalPost;
import com.mideren.curation.contentbuilder.model.Post;
import com.mideren.curation.contentbuilder.model.QueryingSource;
import com.mideren.curation.contentbuilder.service.GoogleSearchService;
import com.mideren.curation.contentbuilder.service.PostService;
import com.mideren.curation.contentbuilder.service.RssReadingService;
import com.mideren.curation.contentbuilder.util.PasteInterceptor;
import com.mideren.curation.main.gui.DialogUtils;
import com.mideren.curation.settings.gui.RssChannelListGuiBuilder;
import com.mideren.curation.settings.model.RssChannel;
import com.mideren.curation.settings.model.RssChannelDAO;

import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.web.HTMLEditor;
import javafx.scene.web.WebView;

import javax.annotation.PostConstruct;

import netscape.javascript.JSException;

import org.springframework.beans.factory.annotation.Autowired;

public class ContentBuilderController implements OpenedPaneAware {

	@Autowired
	RssChannelDAO rssChannelDAO;

	@Autowired
	RssChannelListGuiBuilder rssChannelListGuiBuilder;

	@Autowired
	ExternalPostListGuiBuilder externalPostListGuiBuilder;

	@Autowired
	RssReadingService rssReadingService;

	@Autowired
	GoogleSearchService googleSearchService;

	@Autowired
	PostService postService;

	@FXML
	private Button embedButton;
	@FXML
	private AnchorPane channelListPane;
	@FXML
	private StackPane externalPostsResultsPane;
	@FXML
	private StackPane externalPostsPreloaderPane;
	@FXML
	private WebView webView;
	@FXML
	private TextField googleQueryTextField;
	@FXML
	private ComboBox<QueryingSource> googleQueryComboBox;
	@FXML
	private TitledPane webViewTitledPane;
	@FXML
	private Label seoScoreLabel;

	@FXML
	private CheckBox seoScoreCheckbox1;
	@FXML
	private CheckBox seoScoreCheckbox2;
	@FXML
	private CheckBox seoScoreCheckbox3;
	@FXML
	private CheckBox seoScoreCheckbox4;
	@FXML
	private CheckBox seoScoreCheckbox5;
	@FXML
	private CheckBox seoScoreCheckbox6;

	@FXML
	private HTMLEditor htmlEditor;
	@FXML
	private TextField postTitleTextField;
	@FXML
	private TextField seedTextField;
	@FXML
	private Button setUpLsiKeywordsButton;
	@FXML
	private Label keywordDensityLabel;

	private final List<String> lsiKeywords = new CopyOnWriteArrayList<>();

	private volatile int lastQueriedGoogleEntry = 0;
	private volatile String lastQueriedGoogleQuery = "";
	private volatile String browserUrl = "";

	private volatile SeoScoreSubController seoScoreSubController;

	private static volatile ContentBuilderController INSTANCE;
	public ContentBuilderController() {
		INSTANCE = this;
	}

	public static ContentBuilderController getINSTANCE() {
		return INSTANCE;
	}

	@PostConstruct
	public void init() {

		rebuildChannelsGui();
		populateGoogleQueryComboBox();

		seoScoreSubController = new SeoScoreSubController(htmlEditor,
				seoScoreLabel,
				seoScoreCheckbox1,
				seoScoreCheckbox2,
				seoScoreCheckbox3,
				seoScoreCheckbox4,
				seoScoreCheckbox5,
				seoScoreCheckbox6,
				postTitleTextField,
				seedTextField,
				keywordDensityLabel,
				this
		);
		seoScoreSubController.init();

		Platform.runLater(this::updateLsiKeywordsButtonLabel);

		webView.getEngine().getLoadWorker().progressProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				webViewTitledPane.setText("Full view (" + ((int) (newValue.doubleValue() * 100)) + "%) " + browserUrl);
			}
		});

		googleQueryTextField.setOnKeyPressed(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				if (event.getCode().equals(KeyCode.ENTER)) {
					Platform.runLater(() -> googleSearchAction());
				}
			}
		});

		WebView innerWebview = (WebView) htmlEditor.lookup("WebView");
		GridPane.setHgrow(innerWebview, Priority.ALWAYS);
		GridPane.setVgrow(innerWebview, Priority.ALWAYS);

		webView.setOnMouseDragged(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				System.out.println(event.getY());

				if(event.getY() > webView.getHeight() - 30) {
					scrollDown();
				}
				if(event.getY() < 30) {
					scrollUp();
				}

			}
		});

	}

	private void populateGoogleQueryComboBox() {
		googleQueryComboBox.getItems().add(new QueryingSource("Google", t -> t));
		googleQueryComboBox.getItems().add(new QueryingSource("Google blogs", t -> t + " site:blogspot.com"));
		googleQueryComboBox.getItems().add(new QueryingSource("Wikipedia", t -> t + " site:wikipedia.com"));
		googleQueryComboBox.getItems().add(new QueryingSource("Google News", t -> t + " site:news.google.com"));
		googleQueryComboBox.getItems().add(new QueryingSource("Google Books", t -> t + " site:books.google.com"));
		googleQueryComboBox.getItems().add(new QueryingSource("Google Plus", t -> t + " site:plus.google.com"));
		googleQueryComboBox.getItems().add(new QueryingSource("Google Groups", t -> t + " site:groups.google.com"));
		googleQueryComboBox.getItems().add(new QueryingSource("Reditt", t -> t + " site:reddit.com"));
		googleQueryComboBox.getItems().add(new QueryingSource("YouTube", t -> t + " site:youtube.com"));
		googleQueryComboBox.getItems().add(new QueryingSource("Twitter", t -> t + " site:twitter.com"));
		googleQueryComboBox.getItems().add(new QueryingSource("Flickr", t -> t + " site:flickr.com"));
		googleQueryComboBox.getItems().add(new QueryingSource("Instagram", t -> t + " site:instagram.com"));
		googleQueryComboBox.getItems().add(new QueryingSource("Amazon", t -> t + " site:amazon.com"));
		googleQueryComboBox.getItems().add(new QueryingSource("Slideshare", t -> t + " site:slideshare.net"));
		googleQueryComboBox.getItems().add(new QueryingSource("Wikimedia", t -> t + " site:commons.wikimedia.org"));
		googleQueryComboBox.getItems().add(new QueryingSource("Quora", t -> t + " site:quora.com"));
		googleQueryComboBox.getItems().add(new QueryingSource("Pinterest", t -> t + " site:pinterest.com"));
		googleQueryComboBox.getSelectionModel().select(0);
	}

	private void rebuildChannelsGui() {

		channelListPane.getChildren().clear();

		Node channelList = rssChannelListGuiBuilder.buildGui(
				rssChannelDAO.loadChannels(),
				null,
				this::handleRssChannelClick);

		channelListPane.getChildren().add(channelList);

	}

	private void handleRssChannelClick(RssChannel rssChannel) {
		loadExternalPostsFromRss(rssChannel.getUrl());
	}

	private void loadExternalPostsFromRss(String url) {
		Platform.runLater(() -> {
			externalPostsPreloaderPane.setVisible(true);
			externalPostsResultsPane.setVisible(false);
		});
		rssReadingService.readPosts(url,
				results -> presentExternalPosts(results, false));
	}

	private void loadExternalPostsFromSearch(String query, int startIndex) {
		Platform.runLater(() -> {
			externalPostsPreloaderPane.setVisible(true);
			externalPostsResultsPane.setVisible(false);
		});
		String enhancedQuery = googleQueryComboBox.getSelectionModel().getSelectedItem()
				.getQueryEnhancer().apply(query);
		this.lastQueriedGoogleEntry = startIndex;
		this.lastQueriedGoogleQuery = query;

		googleSearchService.findSites(enhancedQuery,
				posts -> presentExternalPosts(posts, true),
				startIndex);
	}

	public void googleSearchAction() {
		if (googleQueryTextField.getText().trim().length() < 1) {
			Platform.runLater(() -> DialogUtils.showWarning("Please type in the search query"));
			return;
		}
		loadExternalPostsFromSearch(googleQueryTextField.getText(), 0);
	}

	private void presentExternalPosts(List<ExternalPost> externalPosts, boolean createFetchMoreButton)  {

		Platform.runLater(() -> {

			Node gui = externalPostListGuiBuilder.buildGui(externalPosts,
					this::presentSitePreview,
					this::performFetchMore,
					createFetchMoreButton);

			externalPostsResultsPane.getChildren().clear();
			externalPostsResultsPane.getChildren().add(gui);

			externalPostsPreloaderPane.setVisible(false);
			externalPostsResultsPane.setVisible(true);

		});
	}

	private void performFetchMore() {
		loadExternalPostsFromSearch(lastQueriedGoogleQuery,lastQueriedGoogleEntry +4);
	}

	private void presentSitePreview(String url) {
		Platform.runLater(() -> {
			embedButton.setVisible(false);
			embedButton.setOnAction(null);
			browserUrl = url;
			webView.getEngine().load(null);
			webView.getEngine().load(url);
		});

		///-- handle youtube
		if(url.contains("/watch?v=")) {
			Platform.runLater(() -> {
				embedButton.setText("+ EMBED VIDEO");
				embedButton.setVisible(true);
				embedButton.setOnAction(event -> {

					 Pattern pattern = Pattern.compile("(v=[^&=]+)");
					 Matcher matcher = pattern.matcher(url);
					 if(matcher.find()) {
						 String videoCode = matcher.group().replace("v=","");
						 String videoHtml = "<iframe width=\"560\" height=\"315\" src=\"https://www.youtube.com/embed/"+videoCode+"\" frameborder=\"0\" allowfullscreen></iframe>";
						 appendToHtmlEditor(videoHtml);
					 }
					 else {
						 DialogUtils.showWarning("Cannot find video code in URL by regular expression");
					 }

				});
			});
		}

		///-- handle instagram
		if(url.contains("instagram.com/p/")) {
			Platform.runLater(() -> {
				embedButton.setText("Try extract Instagram image");
				embedButton.setVisible(true);
				embedButton.setOnAction(event -> {
					String imageSrc = getInstagramImageSrc();
					if(imageSrc != null && imageSrc.isEmpty() == false)
						appendToHtmlEditor("<img src=\""+imageSrc+"\">");
					else
						DialogUtils.showWarning("Failed to extract Instagram image by JavaScript.");
				});
			});
		}

	}

	public void setUpLsiWordsAction() {
		Dialog<String> dialog = new Dialog<>();
		dialog.setTitle("Set up LSI keywords");
		dialog.setHeaderText("Write your LSI keywords one under another to enable LSI density measurement and gain Seo Score");

		ButtonType okButtonType = new ButtonType("OK");
		dialog.getDialogPane().getButtonTypes().add(okButtonType);

		TextArea lsiWordsTextArea = new TextArea();
		dialog.getDialogPane().setContent(lsiWordsTextArea);

		dialog.setResultConverter(dialogButton -> {
			return lsiWordsTextArea.getText();
		});

		Optional<String> result = dialog.showAndWait();

		result.ifPresent(content -> {
			String[] lines = content.split("\n");
			lsiKeywords.clear();
			Arrays.stream(lines).map(String::trim).filter(s -> !s.isEmpty()).forEach(lsiKeywords::add);
		});

		Platform.runLater(this::updateLsiKeywordsButtonLabel);
	}

	private void updateLsiKeywordsButtonLabel() {
		setUpLsiKeywordsButton.setText("Set up LSI words ("+lsiKeywords.size()+")");
	}

	public List<String> getLsiKeywords() {
		return Collections.unmodifiableList(lsiKeywords);
	}

	public void savePostAction() {
		if(postTitleTextField.getText().trim().isEmpty()) {
			DialogUtils.showWarning("Please fill in the post title");
			return;
		}
		if(htmlEditor.getHtmlText().trim().isEmpty()) {
			DialogUtils.showWarning("Please fill in some post content");
			return;
		}

		String id = TextUtils.getSha256HexEncoded(postTitleTextField.getText().trim());

		Post postToSave = new Post();

		postToSave.setId(id);
		postToSave.setTitle(postTitleTextField.getText().trim());
		postToSave.setHtmlContent(htmlEditor.getHtmlText().trim());
		postToSave.setSeedKeyword(seedTextField.getText().trim());
		postToSave.setLsiKeywords(lsiKeywords);
		postToSave.setCreatedMillis(Instant.now().toEpochMilli());

		postService.getStorage().storeItems(Arrays.asList(postToSave));

		DialogUtils.showNotificationDialog("Post has been successfully saved");

	}

	public void cloneExistingPost(Post post) {
		Platform.runLater(() -> {
			postTitleTextField.setText(post.getTitle());
			htmlEditor.setHtmlText(post.getHtmlContent());
			seedTextField.setText(post.getSeedKeyword());
			lsiKeywords.clear();
			lsiKeywords.addAll(post.getLsiKeywords());
			updateLsiKeywordsButtonLabel();
		});
	}

	public void clearPostAction() {
		postTitleTextField.clear();
		htmlEditor.setHtmlText("");
		seedTextField.clear();
		lsiKeywords.clear();
		seoScoreSubController.triggerSeoScoreCalculation();
		Platform.runLater(() -> keywordDensityLabel.setText("-"));
		Platform.runLater(() -> updateLsiKeywordsButtonLabel());
	}

	public void addImageAction() {
		Map<String, String> labels = new HashMap<>();
		labels.put("src", "Source (src) - url of the image");
		labels.put("alt", "Alternateive (alt)");
		DialogUtils.displayPrompter(labels, Collections.emptyMap(),
				"Add Image",
				"Please enter image attributes",
				"Add",
				result -> appendToHtmlEditor(
						"<img src=\"" + result.get("src") + "\" alt=\"" + result.get("alt") + "\">"));
	}

	public void addLinkAction() {
		Map<String, String> labels = new HashMap<>();

		String selection = getHtmlSelection();

		if(selection.length() < 1)
			labels.put("anchor", "Anchor (link text)");
		labels.put("href", "Href - destination url");
		labels.put("title", "Title of the linke");

		DialogUtils.displayPrompter(labels, Collections.emptyMap(),
				"Add Link",
				"Please enter link attributes",
				"Add",
				result -> {

					String anchor;

					if(selection.length() < 1)
						anchor = result.get("anchor");
					else
						anchor = selection;

					replaceSelectionInHtmlEditor("<a href=\""+result.get("href")
							+"\" title=\""+result.get("title")+"\">"+
							anchor+"</a>");
				});

		System.out.println(htmlEditor.getHtmlText());
	}

	private void replaceSelectionInHtmlEditor(String txt) {
		WebView webView = (WebView) htmlEditor.lookup("WebView");

		String jsCodeInsertHtml =
				"function insertHtmlAtCursor(html,selectInserted) {\n" +
						"    var sel, range, fragment;\n" +
						"    if (typeof window.getSelection != \"undefined\") {\n" +
						"        sel = window.getSelection();\n" +
						"        if (sel.getRangeAt && sel.rangeCount) {\n" +
						"            // Get the first Range (only Firefox supports more than one)\n" +
						"            range = window.getSelection().getRangeAt(0);\n" +
						"            range.deleteContents();\n" +
						"            if (range.createContextualFragment) {\n" +
						"                fragment = range.createContextualFragment(html);\n" +
						"            } else {\n" +
						"                var div = document.createElement(\"div\"), child;\n" +
						"                div.innerHTML = html;\n" +
						"                fragment = document.createDocumentFragment();\n" +
						"                while ( (child = div.firstChild) ) {\n" +
						"                    fragment.appendChild(child);\n" +
						"                }\n" +
						"            }\n" +
						"            var firstInsertedNode = fragment.firstChild;\n" +
						"            var lastInsertedNode = fragment.lastChild;\n" +
						"            range.insertNode(fragment);\n" +
						"            if (selectInserted) {\n" +
						"                if (firstInsertedNode) {\n" +
						"                    range.setStartBefore(firstInsertedNode);\n" +
						"                    range.setEndAfter(lastInsertedNode);\n" +
						"                }\n" +
						"                sel.removeAllRanges();\n" +
						"                sel.addRange(range);\n" +
						"            }\n" +
						"        } else {\n" +
						"            document.body.insertAdjacentHTML('beforeend', html);\n" +
						"        }\n" +
						"    } else if (document.selection && document.selection.type != \"Control\") {\n" +
						"        range = document.selection.createRange();\n" +
						"        range.pasteHTML(html);\n" +
						"    }\n" +
						"}insertHtmlAtCursor('####html####',false)";

		try {
			webView.getEngine().executeScript(jsCodeInsertHtml.replace("####html####", escapeJavaStyleString(txt, true, true)));
			muteLinkEventsInWysiwyg();
		} catch (JSException ex) {
			ex.printStackTrace();
		}

	}

	private void scrollDown() {
		String jsScrollCode =
				"function scrollDown(){\n" +
				"window.scrollTo(0,  document.body.scrollTop+20);\n" +
				"}scrollDown()";
		try {
			webView.getEngine().executeScript(jsScrollCode);
		} catch (JSException ex) {
			ex.printStackTrace();
		}


	}

	private void scrollUp() {
		String jsScrollCode =
				"function scrollUp(){\n" +
						"window.scrollTo(0, document.body.scrollTop-20);\n" +
						"}scrollUp()";
		try {
			webView.getEngine().executeScript(jsScrollCode);
		} catch (JSException ex) {
			ex.printStackTrace();
		}


	}

	private String getHtmlSelection() {
		WebView webView = (WebView) htmlEditor.lookup("WebView");

		String jsCodeGetSelection =
				"function getHTMLOfSelection () {\n" +
						"      var range;\n" +
						"      if (document.selection && document.selection.createRange) {\n" +
						"        range = document.selection.createRange();\n" +
						"        return range.htmlText;\n" +
						"      }\n" +
						"      else if (window.getSelection) {\n" +
						"        var selection = window.getSelection();\n" +
						"        if (selection.rangeCount > 0) {\n" +
						"          range = selection.getRangeAt(0);\n" +
						"          var clonedSelection = range.cloneContents();\n" +
						"          var div = document.createElement('div');\n" +
						"          div.appendChild(clonedSelection);\n" +
						"          return div.innerHTML;\n" +
						"        }\n" +
						"        else {\n" +
						"          return '';\n" +
						"        }\n" +
						"      }\n" +
						"      else {\n" +
						"        return '';\n" +
						"      }\n" +
						"    }getHTMLOfSelection()\n";

		try {
			return (String)webView.getEngine().executeScript(jsCodeGetSelection);
		} catch (JSException ex) {
			ex.printStackTrace();
			return "";
		}

	}

	private String getInstagramImageSrc() {
		WebView webView = (WebView) htmlEditor.lookup("WebView");

		String jsCodeGetImageSrc =
				"function getInstagramImageSrc () {\n" +
						"      return document.getElementById('pImage_0').getAttribute('src'); \n" +
						"    }getInstagramImageSrc()\n";

		try {
			return (String)webView.getEngine().executeScript(jsCodeGetImageSrc);
		} catch (JSException ex) {
			ex.printStackTrace();
			return "";
		}

	}

	private void appendToHtmlEditor(String txt) {
		WebView webView = (WebView) htmlEditor.lookup("WebView");

		String jsCodeInsertHtml =
				"function insertHtmlAtCursor(html) {\n" +
						"    var range, node;\n" +
						"    if (window.getSelection && window.getSelection().rangeCount) {\n" +
						"        range = window.getSelection().getRangeAt(0);\n" +
						"        node = range.createContextualFragment(html);\n" +
						"        range.insertNode(node);\n" +
						"    } else if (document.selection && document.selection.createRange) {\n" +
						"        document.selection.createRange().pasteHTML(html);\n" +
						"    } else {\n" +
						"        document.body.insertAdjacentHTML('beforeend', html);\n" +
						"    }\n" +
						"}insertHtmlAtCursor('####html####')";

		try {
			 webView.getEngine().executeScript(jsCodeInsertHtml.replace("####html####", escapeJavaStyleString(txt, true, true)));
			muteLinkEventsInWysiwyg();
		} catch (JSException ex) {
			ex.printStackTrace();
		}

	}

	private void muteLinkEventsInWysiwyg() {
		WebView webView = (WebView) htmlEditor.lookup("WebView");

		 webView.getEngine().executeScript(
				 "function interceptClickEvent(e) {\n" +
				 "    var target = e.target || e.srcElement;\n" +
						 "    if (target.tagName === 'a' || target.tagName === 'A') {\n" +
						 "           e.preventDefault(); return false;\n" +
						 "    }\n"+
				 "}; document.onclick = interceptClickEvent;");

	}

	private static String hex(int i) {
		return Integer.toHexString(i);
	}

	private static String escapeJavaStyleString(String input, boolean escapeSingleQuote, boolean escapeForwardSlash) {

		StringBuilder out = new StringBuilder("");
		if (input == null) {
			return null;
		}
		int sz = input.length();

		for (int i = 0; i < sz; i++) {
			char ch = input.charAt(i);

			// handle unicode
			if (ch > 0xfff) {
				out.append("\\u").append(hex(ch));
			} else if (ch > 0xff) {
				out.append("\\u0").append(hex(ch));
			} else if (ch > 0x7f) {
				out.append("\\u00").append(hex(ch));
			} else if (ch < 32) {
				switch (ch) {
					case '\b':
						out.append('\\');
						out.append('b');
						break;
					case '\n':
						out.append('\\');
						out.append('n');
						break;
					case '\t':
						out.append('\\');
						out.append('t');
						break;
					case '\f':
						out.append('\\');
						out.append('f');
						break;
					case '\r':
						out.append('\\');
						out.append('r');
						break;
					default:
						if (ch > 0xf) {
							out.append("\\u00").append(hex(ch));
						} else {
							out.append("\\u000").append(hex(ch));
						}
						break;
				}
			} else {
				switch (ch) {
					case '\'':
						if (escapeSingleQuote) {
							out.append('\\');
						}
						out.append('\'');
						break;
					case '"':
						out.append('\\');
						out.append('"');
						break;
					case '\\':
						out.append('\\');
						out.append('\\');
						break;
					case '/':
						if (escapeForwardSlash) {
							out.append('\\');
						}
						out.append('/');
						break;
					default:
						out.append(ch);
						break;
				}
			}
		}
		return out.toString();
	}

	private volatile boolean pasteInterceptorSet = false;
	@Override
	public void onPaneActivate() {
		if(!pasteInterceptorSet) {
			CompletableFuture.runAsync(() -> {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Platform.runLater(() -> PasteInterceptor.interceptPasteWithPlainTextConversion(htmlEditor));
			});
		}
		pasteInterceptorSet = true;
	}
}
