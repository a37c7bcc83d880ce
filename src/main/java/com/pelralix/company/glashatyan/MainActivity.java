/*
 * Runs a Russian-language voice assistant screen: it speaks through TextToSpeech, listens through
 * SpeechRecognizer, and shows both sides of the talk as text bubbles added to a scrolling layout.
 * Control loops through listnrun and speechtimer, which wait for the current utterance to finish
 * and then open the listening popup. onResults hands the first recognized phrase to
 * speech_analyzer, which picks one branch by state flags and keywords and may start the loop
 * again. The flags actflag, dialog_fl, listnblock and endflag are shared between these callbacks
 * and carry multi-step flows such as dictating an SMS. Feed reading goes through ReadRss and the
 * DownloadRss task, which fill one item list per group and keep a read position for each group.
 */
package com.pelralix.company.glashatyan;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The activity is its own click, TTS-init, recognition and seek-bar listener, so these callbacks
 * all reach the same fields below.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,TextToSpeech.OnInitListener, RecognitionListener, SeekBar.OnSeekBarChangeListener {
	private static final String TAG = "myLogs";
	private SeekBar pitchBar;
	private SeekBar speedBar;
	private Button mButton;
	private TextToSpeech mTTS;
	private Intent intent;
	/**
	 * Static, so one recognizer is shared by every instance of this activity; listen creates it
	 * when null, and onError and onDestroy destroy it and set it back to null.
	 */
	private static SpeechRecognizer speech;
	private PackageManager packManager;
	private List<ResolveInfo> intActivities;
	private Button speechBtn;
	private LinearLayout linLayout;
	private ListView wordList;
	private View vmain;
	/**
	 * speech_analyzer treats 2 and 3 as steps of an SMS flow and 4 as "the next phrase is message
	 * text"; 1 lets phrases reach the keyword branches.
	 */
	private int actflag;				//статус алиса
	public class ArrayListS extends ArrayList<String> {
	}
	private boolean clickflag=false;
	/**
	 * In speech_analyzer, 2 and 3 step through the greeting exchange; 1 leaves phrases to the
	 * other branches.
	 */
	private int dialog_fl;				//флаг состояния диалога
	Dialog alert;
	/**
	 * endflag is speechtimer's phase (true while waiting for speech to stop), feedflag makes the
	 * main button read the next feed item, and listnblock makes a running speechtimer cancel on
	 * its next tick.
	 */
	private boolean endflag,listnflag,feedflag,listnblock;
	private ScrollView sv;
	/**
	 * listerr_c counts recognizer errors since the last recognized phrase; rssfeed_n is the column
	 * in rss_feeds and rss_group the row, used by ReadRss and DownloadRss.
	 */
	private int listerr_c,rssfeed_n,rss_group;
	private String sms_body,sms_adresat="";
	private final String greetings[][] = {{"Привет ","Здравствуй ","Добрый день "},{"Как тебя зовут?","",""},{"Приятно познакомиться!"}};
	/**
	 * Indexed as rss_feeds[rss_group][rssfeed_n] by ReadRss.
	 */
	private final String rss_feeds[][] = {{"https://www.anekdot.ru/rss/export_j_non_burning.xml ","https://www.anekdot.ru/rss/export_bestday.xml","https://www.anekdot.ru/rss/export_j_burning.xml"},
			{"https://meduza.io/rss2/all","http://kp.ru/rss/allsections.xml"},{"Как тебя зовут?","",""},{"Приятно познакомиться!"}};
	private String text;
	private final static int VR_REQUEST = 999;
	private Boolean cursor_f;
	/**
	 * Read position per rss_group into description; 0 means the group has not been read yet, and
	 * DownloadRss shuffles the list when it sees 0.
	 */
	private int cur_rss[] = {0,0};  //текущая статья в ленте
	/**
	 * Length in milliseconds of each speechtimer window; the timer ticks every 150 ms inside it.
	 */
	private int listn_time= 3000;
	private static final String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
	private static final String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;
	private static final String CONTACT_ID = ContactsContract.Contacts._ID;
	private Addf randomizer;
	private Cursor cursor;
	private LinearLayout AdvLayout;
	private Boolean adv_f = false;
	private Phrases phrases;
	private static final String PHONE_DISPLAY_NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
	private static final String PHONE_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
	private static final String PHONE_NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
	/**
	 * Parsed feed items, one list per rss_group; each download appends, so a group's list grows
	 * across its feeds.
	 */
	ArrayListS[] description = new ArrayListS[2];
	private boolean beginflag;
 	private Intent listenIntent;

	/**
	 * Adds one banner ad when a network is active; adv_f stops later calls from adding another,
	 * and an exception leaves adv_f false so the next call tries again.
	 */
	private void checkConnection() {
		ConnectivityManager connectivityManager = (ConnectivityManager)
				getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		 if (activeNetworkInfo != null && !adv_f) {
			 try{
				 AdView bnr=new AdView(this);
				 bnr.setAdSize(AdSize.SMART_BANNER);
				 bnr.setAdUnitId(getResources().getString(R.string.adv_id));
				 AdvLayout=findViewById(R.id.ad_wrp);
				 AdvLayout.addView(bnr);
				 bnr.loadAd(new AdRequest.Builder().build());
				 adv_f=true;
			 }catch (Exception e){

			 }
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		randomizer = new Addf();
		actflag=1;
		dialog_fl = 1;
		endflag=true;
		beginflag=false;
		listnflag=false;
		feedflag=false;
		listnblock=false;
		rssfeed_n=0;
		rss_group=0;
		phrases = new Phrases();
		cursor_f=false;
		description[0] = new ArrayListS();
		description[1] = new ArrayListS();
		// Both permissions are asked for together under request code 1 when either is missing;
		// onRequestPermissionsResult handles the answer.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_CONTACTS},1);
		}

		// Passing this as the init listener means the language and the seek bars are set up later
		// in onInit, not here.
		mTTS = new TextToSpeech(this, this);
		mTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String s) {

			}

			@Override
			public void onDone(String s) {


			}

			@Override
			public void onError(String s) {

			}
		});
		mButton = findViewById(R.id.button1);
		speechBtn = findViewById(R.id.speech_btn);
		// The info view stays until the first button click or recognized phrase, which remove it
		// once by setting clickflag.
		vmain = getLayoutInflater().inflate(R.layout.info, null, false);
		linLayout = findViewById(R.id.main_layout);
		linLayout.addView(vmain);
		packManager = getPackageManager();
		// The speech button is wired only when some activity handles ACTION_RECOGNIZE_SPEECH;
		// otherwise it is disabled and a toast says recognition is not supported.
		intActivities = packManager.queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (intActivities.size() != 0) {
			speechBtn.setOnClickListener(this);
		} else {
			speechBtn.setEnabled(false);
			Toast.makeText(this, "Распознавание речи не поддерживается!", Toast.LENGTH_LONG).show();

		}
		mButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// While a feed is active each click reads the next item; otherwise it asks q_a for
				// "#1" or "#2" by randomizer.irand(0, 1).
				if (feedflag) {
					ReadRss();
				} else {
					if (randomizer.irand(0, 1) == 1) {
						q_a("#1");
					} else {
						q_a("#2");
					}
				}
				if(!clickflag){
					linLayout.removeView(vmain);
					clickflag=true;
				}
				checkConnection();
			}
		});
		// This popup is shown by speechtimer when listening starts and dismissed on a result or on
		// giving up after errors.
		alert = new Dialog(
				new ContextThemeWrapper(this, R.style.CustomDialogTheme));
		alert.setContentView(R.layout.popup1);
		alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sv=findViewById(R.id.SCROLLER_ID);
        listerr_c=0;
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		checkConnection();
		// endflag is true here, so the timer's first tick starts listening as soon as TTS is
		// silent.
		listnrun();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull  int[] grantResults) {
		switch (requestCode) {
			case 1:
				// This reads grantResults[1], so it expects both requested permissions in the
				// result. Request code 1 is the one onCreate asks with.
				if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
					// If either permission is refused or no result came back, finishAffinity
					// closes this activity and the ones below it in the task.
					finishAffinity();
				}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.action_help:

				// Help reopens SplashActivity with the extra "main" set to "Y".
				Intent intent = new Intent(this, SplashActivity.class);
				intent.putExtra("main","Y");
				startActivity(intent);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResults(Bundle results)
	{
		ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// Only the first hypothesis is used, though listen asks for up to 100.
		String str = matches.get(0);
		if(!clickflag){
			linLayout.removeView(vmain);
			clickflag=true;
		}
		alert.dismiss();
		speech_analyzer(str);
		// Cleared after speech_analyzer runs, which may already have started a new speechtimer.
		listnflag=false;

    }

	@Override
	public void onPartialResults(Bundle arg0) {
		listnflag=false;
	}

	@Override
	public void onEndOfSpeech() {
		// stopListening is called so the recognizer moves on to delivering results.
		speech.stopListening();
		listnflag=false;
	}

	@Override
	public void onError(int errorCode) {
		// The recognizer is destroyed on every error and rebuilt by listen. Before beginflag is
		// set the first error only closes the popup; after that, with the counter reset by a
		// phrase, errors at counts 0, 1 and 2 retry and the fourth error (count 3) closes the
		// popup.
		speech.destroy();
		speech = null;
        if(listerr_c>=3 || !beginflag){
			alert.dismiss();
			beginflag=true;
		}else{
			listen();
		}
        listerr_c=listerr_c + 1;

	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		listnflag=true;
		
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	private void sendScroll() { // Позволяет скроллить экран в усройстве
		// The Handler binds to the calling thread's looper, so this must be called from the UI
		// thread; the 100 ms sleep runs off that thread so the new bubble can be laid out before
		// fullScroll moves to the bottom.
		final Handler handler = new Handler();
		Thread t1 = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						sv.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		});
		t1.start();
	}

	/**
	 * dir 1 marks the user's own phrase: right-aligned with the txtview2 background; any other
	 * value leaves the default left bubble. Text is parsed as HTML so feed links in items are
	 * clickable.
	 */
	private void ins_text(String text,int dir) {
		TextView textView = (TextView) getLayoutInflater().inflate(R.layout.text, null, false);
		
		 LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.WRAP_CONTENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT);
		    lparams.setMargins(0,20,0,0);

		     if(dir==1){
			    lparams.gravity = Gravity.RIGHT;
				 textView.setBackgroundResource(R.drawable.txtview2);
		     }
				textView.setLinksClickable(true);
				textView.setMovementMethod(LinkMovementMethod.getInstance());
		    	textView.setText(Html.fromHtml(text));
		    	textView.setLayoutParams(lparams);
		    	linLayout = findViewById(R.id.main_layout);
		        linLayout.addView(textView);
		        sendScroll();
	}

    private void listen() {
		// Created lazily because onError and onDestroy destroy and null the recognizer.
		if (speech == null) {
			speech = SpeechRecognizer.createSpeechRecognizer(this);
			speech.setRecognitionListener(this);
		}

		intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			// Long complete-silence and minimum-length values keep the session open through
			// pauses; a new intent is built on every call.
			intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 20000);
			intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 3000);
			intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 3000);

			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 100);
		speech.startListening(intent);
	}

	@Override
	public void onInit(int status) {
		// The main button is enabled only when the Russian voice is available; the seek bars are
		// wired only after TTS initialized, since onStopTrackingTouch calls mTTS.
		if (status == TextToSpeech.SUCCESS) {
			Locale loc = new Locale("ru");
			int result = mTTS.setLanguage(loc);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "Извините, этот язык не поддерживается");
			} else {
				mButton.setEnabled(true);

			}
			pitchBar = findViewById(R.id.seekBar1);
			speedBar = findViewById(R.id.seekBar2);
			pitchBar.setOnSeekBarChangeListener(this);
			speedBar.setOnSeekBarChangeListener(this);
		} else {
			Log.e("TTS", "Ошибка!");
		}

	}

	private void speechtimer(){	 // Таймер для синтезированной речи
		// Two phases: with endflag false it waits for TTS to start speaking and then sets endflag;
		// with endflag true it waits for TTS to stop, then shows the popup and starts listening.
		// If speech never starts within listn_time, onFinish leaves endflag false and no listening
		// starts.
		new CountDownTimer(listn_time, 150) {
			public void onTick(long millisUntilFinished) {
				if (listnblock){
					cancel();
				}else if(!endflag){
					if (mTTS.isSpeaking()) {
						endflag = true;
					}

				}else {
					if (!mTTS.isSpeaking()) {
						alert.show();
						endflag = false;
						cancel();
						listen();
					}
				}
				}

			public void onFinish() {
				endflag = false;


			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		// listnrun runs before speak so the timer can see this prompt start and then end before
		// opening the microphone.
		if (v.getId() == R.id.speech_btn) {
			listnrun();
			mTTS.speak("Я Вас слушаю!", TextToSpeech.QUEUE_ADD, null);
			feedflag=false;
			checkConnection();
		}
		
	}

    /**
     * Clearing listnblock first is needed, or the new timer would cancel on its first tick.
     */
    private void listnrun(){
		listnblock = false;
		speechtimer();
    }


	private void get_contacts() { // Контакты из адресной книги
		// Phone rows are queried once and kept open in cursor; cursor_f stops repeat queries and
		// onDestroy closes the cursor.
		cursor = this.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{
						PHONE_CONTACT_ID,
						PHONE_DISPLAY_NAME,
						PHONE_NUMBER
				},
				null,
				null,
				null);
		cursor_f=true;
	}

   /**
    * Drops the last character of the spoken name before matching: "ивану" gives stem "иван". An
    * exact lowercased match ends the scan; otherwise the last contact whose name starts with the
    * stem is kept. The exact number wins only when it has at least 3 characters.
    */
   private String find_fone(String name){
		String exactNumber,prefixNumber;
		exactNumber="";
		prefixNumber="";
	    String stem=name.substring(0, name.length() - 1); // имя без последнего символа
		// Rewinds the shared cursor, since an earlier call left it at the end or mid-way.
		cursor.moveToPosition(-1);
		String contactNumber = "";
		String contactName = "";
		while (cursor.moveToNext()) {
			contactName = cursor.getString(cursor.getColumnIndex(PHONE_DISPLAY_NAME));
			contactNumber = cursor.getString(cursor.getColumnIndex(PHONE_NUMBER));
		     if(contactName.toLowerCase().equals(stem)){ //ищем полное совпадение
		     	 exactNumber=contactNumber;
		     	 break;
			 } if(contactName.toLowerCase().startsWith(stem)){   //начало строки
              prefixNumber=contactNumber;
		     }
		}
		 if(exactNumber.length()>=3){
			 return(exactNumber);
		 }  else {
		     return(prefixNumber);
		 }
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	public void q_a(String q) {  // Вопрос-ответ
		// listnblock is set so any running timer stops; only for "#1" does it stay set, since
		// every other question calls listnrun, which clears it and listens again after the answer.
		String answer=phrases.answer(q, 0);
		listnblock = true;
		mTTS.speak(answer, TextToSpeech.QUEUE_ADD, null);
		ins_text(answer,0);
		if (q != "#1") {
			listnrun();
		}

	}

	/**
	 * Downloads one feed URL, parses all its items into description[rss_group], and returns the
	 * item at the group's current position or an error message.
	 */
	private class DownloadRss extends AsyncTask<String, Void, String> {
		String rssResult = "";
		boolean loaderr_f = false;

		@Override
		protected String doInBackground(String... urls) {
			try {
				URL rssUrl = new URL(urls[0]);
				// Создаём парсер
				SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
				SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
				XMLReader myXMLReader = mySAXParser.getXMLReader();
				// External entities are turned off so parsing the remote feed does not fetch other
				// resources.
				myXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				myXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				RSSHandler myRSSHandler = new RSSHandler();
				myXMLReader.setContentHandler(myRSSHandler);
				InputSource myInputSource = new InputSource(rssUrl.openStream());
				myXMLReader.parse(myInputSource);
				// Shuffling only at position 0 means the order of a group's list is set once;
				// items appended by later feeds are not reshuffled.
				if(cur_rss[rss_group] == 0){
					Collections.shuffle(description[rss_group]);
				}
				rssResult = description[rss_group].get(cur_rss[rss_group]);

			} catch (IOException e) {
				rssResult= e.getMessage();
				// Only an IOException sets loaderr_f, which stops onPostExecute from advancing the
				// position.
				loaderr_f = true;
				return rssResult;
			} catch (SAXException e) {
				rssResult= e.getMessage();
				return rssResult;
			} catch (ParserConfigurationException e) {
				rssResult = e.getMessage();
				return rssResult;
			}catch (Exception e) {
				rssResult = "Ашипка";
				return rssResult;
			}

			return rssResult;
		}

		@Override
		protected void onPostExecute(String result) {
			// The position moves on unless the feed could not be downloaded. Then the feed number
			// that ReadRss moved on is put back too, so the next ReadRss downloads the same feed.
			if (!loaderr_f) {
				cur_rss[rss_group] =cur_rss[rss_group]+1;
			} else if (cur_rss[rss_group] > 0) {
				rssfeed_n--;
			}
			// Known parser and DNS error texts are swapped for spoken Russian messages; other
			// messages are read as they are.
			if (result.contains("mismatched tag")) {
				result = "Что то непонятное, не могу прочитать.";
			}
			if (result.contains("nable to resolve")) {
				result = "Не могу прочитать. Проверьте подключение к интернету.";
			}
			ins_text(result, 0);
			mTTS.speak(Html.fromHtml(result).toString(), TextToSpeech.QUEUE_ADD,
					null);

		}

		/**
		 * Collects description text for every item; titles and links are collected only for
		 * rss_group above 0.
		 */
		private class RSSHandler extends DefaultHandler {
			boolean item = false;
			boolean description_f = false;		
			boolean title_f = false;
			boolean link_f = false;
			String title = "";
			String link = "";

            // Когда в Хэндлере встречается открывающий тэг, то выполняется этот метод
			@Override
			public void startElement(String namespaceURI, String localName,
					String qName, Attributes atts) throws SAXException {
				// Works on localName, so tag matching depends on the names the reader reports
				// there.
				if (localName.equals("item")) {
					item = true; // Признак, что мы внутри тэга item
				}
				if (localName.equals("description") && item) { 
					description_f = true;  // Признак, что это тэг description
				}
				if (localName.equals("title") && item && rss_group>0) {
					title_f = true;
				}
				if (localName.equals("link") && item && rss_group>0) {
					link_f = true;
				}

			}

			// Когда в Хэндлере встречается закрывающий тэг, то выполняется этот метод
			@Override
			public void endElement(String namespaceURI, String localName,
					String qName) throws SAXException {
				if (localName.equals("description")) {   
					description_f = false;
				}

				if (localName.equals("title") && rss_group>0) { 
					title_f = false;
				}
				if (localName.equals("link") && rss_group>0) {  
					link_f = false;
				}
                
				if (localName.equals("item")) {
					if(title.length()>2 && link.length()>3){
						title = "<a href=\"" + link + "\">" + title
								+ "</a><br/>";
					}else{
						if(title.length()>2){
							title = "<b>" + title
									+ "</b><br/>";
						}
					}
			          if(rssResult.length()>2){
						  description[rss_group].add(title
								  + rssResult);
					  }
						item = false; // тэг item закончился
						// Clearing here keeps one item's text from leaking into the next.
						rssResult = ""; // заруливаем пустую строку
						link = ""; // заруливаем пустую строку
			          title = "";
				}
			}

			//Этим методом парсер читает сам XMLь,
			@Override
			public void characters(char ch[], int start, int length)
					throws SAXException {
				// Whitespace runs become one space, since a single text node may arrive in several
				// calls that are appended together.
				String chars = (new String(ch).substring(start, start + length))					
						.replaceAll("\\s+", " ");
				//и когда они находит description, он записывает это в rssResult
				if (description_f) {	
					rssResult += chars;
				}
				if (link_f && rss_group>0) {	
					link += chars;
				}
				if (title_f && rss_group>0) {	
					title += chars;
				}
			}

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress scales by 0.1, so progress 10 gives pitch or rate 1.0, the normal value.
		mTTS.setPitch(pitchBar.getProgress() * 0.1f);
		mTTS.setSpeechRate(speedBar.getProgress() * 0.1f);
	}

	@Override
	public void onDestroy() {
		// TTS is stopped and shut down, the shared recognizer destroyed, and the contacts cursor
		// closed before the superclass call.
		if (mTTS != null) {
			mTTS.stop();
			mTTS.shutdown();
		}
		if (speech != null) {
			speech.destroy();
			speech = null;
		}
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}

	private void speech_analyzer(String s) { // Анализ фразы из речи
		// A recognized phrase resets the error counter so onError retries again.
		listerr_c=0;
		int k;
		String s1;
	    ins_text(s,1);
	    s1=s.toLowerCase();
		// Branches are tried in order and only the first match runs; the state flags come before
		// the keywords, so a pending step always takes the phrase.
		if (dialog_fl==2) { // если начало диалога
			text = greetings[2][0];
			listnrun();
			mTTS.speak(text, TextToSpeech.QUEUE_ADD, null);
			dialog_fl=3;
		}else if (dialog_fl==3) {
			listnblock=true;
			mTTS.speak("Приятно познакомиться "+s1, TextToSpeech.QUEUE_ADD, null);
			dialog_fl=1;
		}else if (actflag==2) {
			actflag=3;				
			listnrun();
			mTTS.speak("Кому отправить ?", TextToSpeech.QUEUE_ADD, null);
			sms_body=s1;
		}else if (actflag==3) {

			String name="";
			String number="";
			// This query uses a local cursor, separate from the shared one used by find_fone.
			Cursor cursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { PHONE_CONTACT_ID, DISPLAY_NAME,PHONE_NUMBER },
					null,
					null,
					null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
					number= cursor.getString(cursor.getColumnIndex(PHONE_NUMBER));
					// Stops at the first row whose lowercased display name equals the whole
					// phrase.
					if(name.toLowerCase().equals(s1)){
						break;
					}
				}
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO,	Uri.parse("smsto:" + number));
				sendIntent.putExtra("sms_body",s1);
				startActivity(sendIntent);
			}
			actflag=1;
		}else
		/* Внутренние алгоритмы */
			if(actflag!=4 && (s1.contains("время") || (s1.contains("времен") && s1.contains("скол")))){
			listnblock=true;
			// Format "HH:mm" gives 24-hour local time, e.g. "07:05".
			String timeStamp = new SimpleDateFormat("HH:mm").format(new Date());
			ins_text("Время: "+timeStamp,0);
			mTTS.speak("Местное время "+timeStamp, TextToSpeech.QUEUE_ADD, null);
		}else if (actflag!=4 && s1.contains("некдот")) {
			feedflag=true;
			rss_group=0;
			ReadRss();
		}else if (actflag!=4 && s1.contains("новост")) {
			feedflag=true;
			rss_group=1;
			ReadRss();
		}else if (actflag!=4 && s1.contains("кто такой")) {
			s1 = s1.replace("кто такой", "");
			Uri uriUrl = Uri.parse("https://ru.wikipedia.org/wiki/" + s1);
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(launchBrowser);
			mTTS.speak("Поищем в википедии!", TextToSpeech.QUEUE_FLUSH, null);
		}else if (actflag!=4 && (s1.contains("что такое") || s1.contains("найди"))) {
			s1 = s1.replace("что такое", "");
			Uri uriUrl = Uri.parse("https://ru.wikipedia.org/wiki/" + s1);
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(launchBrowser);
			mTTS.speak("Поищем в википедии!", TextToSpeech.QUEUE_FLUSH, null);

		}else if (actflag!=4 && s1.contains("на карте")) {
			s1 = s1.replace("на карте", "").replace("покажи", "");
			Uri uri = Uri.parse("geo:0,0?q=" + s1);

			Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(mapIntent);
			mTTS.speak(s1, TextToSpeech.QUEUE_FLUSH, null);
	}else if (actflag!=4 && s1.contains("погод")) {
			   // Keeps the words from the last one starting with "погод" to the end: "погода в
			   // москве" gives k 0 and buf "погода в москве ", which is searched; the search runs
			   // only when that word is first or second and buf is longer than 5 characters.
			   String [] str = s1.split(" ");
			   String buf="";
			   k=0; 
			       for(int i = 0; i < str.length; i++) {
			    	  if(str[i].startsWith("погод")){buf="";k=i;}
			    	  buf += str[i]+" "; 
			    }
			       if(k<2 && buf.length()>5){
			    	   Uri uri = Uri.parse("https://www.google.ru/search?q="+buf);
			           Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
			           startActivity(launchBrowser);
					   mTTS.speak("Вот вам погода!", TextToSpeech.QUEUE_FLUSH, null);
			       }
		}else if (actflag!=4 && s1.contains("будильн")) {
			// The first number found is the hour and the second the minute: "будильник на 7 30"
			// sets 7:30, and "будильник на 7" sets 7:00 because minute stays 0.
			Pattern pattern = Pattern.compile("\\d+");
			Matcher matcher = pattern.matcher(s1);
			Integer g=0,hour=0,minute=0;
			boolean h=false;
			// первое число - часы, второе - минуты
			while (matcher.find()) {
				if(g==0){hour=Integer.parseInt(matcher.group());};
				if(g==1){minute=Integer.parseInt(matcher.group());};
				g=g+1;h=true;
			}
			if(h){
				/* Будильник */
				Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);
				i.putExtra(AlarmClock.EXTRA_HOUR, hour);
				i.putExtra(AlarmClock.EXTRA_MINUTES, minute);
				i.putExtra(AlarmClock.EXTRA_SKIP_UI,true);
				startActivity(i);
				ins_text("Будильник на "+hour+":"+minute+" установлен",0);
				mTTS.speak("Будильник установлен!",TextToSpeech.QUEUE_ADD, null);
			}
		}else if (actflag!=4 && (s1.contains("написать") || s1.contains("напиши"))) {
				// All words after the first are joined with spaces as the addressee, e.g. "напиши
				// ивану" gives "ивану".
				String [] str = s1.split(" ");
				sms_adresat="";
				if(str.length>1){ 
					for(int i = 1; i < str.length; i++) {
						sms_adresat += str[i];
						if(i<str.length-1){sms_adresat +=" ";}
					}
					if(!cursor_f){get_contacts();};
					// actflag 4 sends the next recognized phrase down the "позвони" branch, past the
					// keywords before it, which sends it by SMS to sms_adresat.
					if(find_fone(sms_adresat).length()>3){
					    actflag=4;
					    listnrun();
					    mTTS.speak("Продиктуйте сообщение", TextToSpeech.QUEUE_ADD,	null);
					   }else{
					    mTTS.speak("Контакт не найден", TextToSpeech.QUEUE_ADD,	null);
					    actflag=1;
					   }
				     Toast.makeText(this, sms_adresat, Toast.LENGTH_SHORT).show();
				 }
		}else if ((s1.contains("позвони")) || actflag==4) {
			// The name comes from the words after the first, or from sms_adresat while dictating;
			// names of 2 characters or fewer do nothing.
			String name="";
				if(actflag!=4){
				  String [] str = s1.split(" ");
				  name="";
				   if(str.length>1){ 
				    for(int i = 1; i < str.length; i++) {
					    name += str[i];
					    if(i<str.length-1){name +=" ";}
				    }
			     }
			}else{
				name=sms_adresat;
			}
				if(name.length()>2){
	                 if(!cursor_f){get_contacts();};
	                 if(cursor.getCount() > 0) { // если контакты есть
		                 String number=find_fone(name);
			             if(number.length()>3){
				          // In dictation mode the whole phrase is the SMS body and actflag returns
				          // to 1; otherwise the number opens in the dialer through a tel: URI.
				          if(actflag==4){
					         actflag=1;
					         Toast.makeText(this, number+s1, Toast.LENGTH_SHORT).show();
				             Uri uri = Uri.parse("smsto:"+number);
				             Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
				             sendIntent.putExtra("sms_body",s1);
				             startActivity(sendIntent);
					      }else{
				             Uri uri = Uri.parse("tel:"+number);
				             Intent callIntent = new Intent(Intent.ACTION_VIEW, uri);
				             mTTS.speak("Контакт найден", TextToSpeech.QUEUE_FLUSH,	null);
				             startActivity(callIntent);
				          }
				         Toast.makeText(this, name, Toast.LENGTH_SHORT).show();
				    }else{
				    	mTTS.speak("Контакт не найден", TextToSpeech.QUEUE_FLUSH,	null);
				        ins_text("Контакт не найден",0);
			        }
				}
			 }
				/* Конец внутренних алгоритмов */		
		}else{
			// Phrases that match no branch go to the question-answer handler.
			q_a(s1);
		}
	}
	
	/**
	 * Reads from the cached list while the position is above 0 and inside it. Example for jokes:
	 * the first call (position 0) downloads feed 0 and the task sets position 1; later calls read
	 * items 1, 2 and so on; when the position reaches the list size rssfeed_n moves to 1 and feed
	 * 1 is appended, its first item being at the current position.
	 */
	public void ReadRss() {
		if (
				description[rss_group].size()>1 && cur_rss[rss_group]<description[rss_group].size() && cur_rss[rss_group] >0
			   ){
			String article = description[rss_group].get(cur_rss[rss_group]);
			ins_text(article,0);
			cur_rss[rss_group]= cur_rss[rss_group]+1;
			mTTS.speak(Html.fromHtml(article).toString(), TextToSpeech.QUEUE_FLUSH,null);
		}else{
			if (cur_rss[rss_group]>0) {
				// Only moves to the next feed after at least one item of this group was read.
				rssfeed_n++;
			}
			// Jokes stop after three feeds and news after two; rssfeed_n is shared by both groups.
			if (rssfeed_n>2 && rss_group==0) {
				ins_text("На сегодня анекдоты закончились",0);
				mTTS.speak("А больше нету!", TextToSpeech.QUEUE_ADD,null);
			}else if(rssfeed_n>1 && rss_group==1){
				ins_text("На сегодня достаточно",0);
				mTTS.speak("На сегодня достаточно", TextToSpeech.QUEUE_ADD,null);
			}else {
				new DownloadRss().execute(rss_feeds[rss_group][rssfeed_n]);
			}					
			}
	    }


	}
