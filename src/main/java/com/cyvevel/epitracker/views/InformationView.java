/*
 * Lays out a bold title at the top, a scrolling body of text below it, and a banner image below
 * the scroll area, all in one RelativeLayout. Each part is placed by a BELOW rule on the fixed id
 * of the part before it (title 2, scroll 3). The setters only change content: the banner drawable,
 * the title string, and the body as a string resource or a styled Spanned.
 */
package com.cyvevel.epitracker.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvevel.epitracker.R;
import com.cyvevel.epitracker.singletons.FontsSingleton;

/**
 * A view that displays a simple layout with a title, image, and spannable content.
 */

public class InformationView extends RelativeLayout{
    
    private ImageView imageView;
    private TextView contentText;
    private TextView textView;
    /**
     * Static, so it is shared by all instances and reassigned from FontsSingleton each time one is
     * built.
     */
    public static  Typeface font;
    
    public InformationView(Context context) {
        super(context);
        initLayout(context);
    }
    
    private void initLayout(Context context)
    {
        font = FontsSingleton.getInstance().getArial();
        textView = new TextView(context);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textView.setLayoutParams(params);
        
        // Padding is in raw pixels, so it looks smaller on denser screens.
        textView.setPadding(20, 15, 15, 10);
        // The scroll view's BELOW rule refers to this id.
        textView.setId(2);
        
        textView.setTypeface(font, Typeface.BOLD);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        
        addView(textView);
        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT height plus BELOW places the scroll area under the title.
        scrollParams.addRule(RelativeLayout.BELOW, 2);
        
        // The banner container is placed below this id.
        scrollView.setId(3);
        scrollView.setLayoutParams(scrollParams);
        addView(scrollView);
        
        contentText = new TextView(context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentText.setTextColor(Color.BLACK);
        contentText.setTypeface(font);
        contentText.setLayoutParams(contentParams);
        float size=getResources().getDimension(R.dimen.content_text_size);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size); //Size comes from dimens.xml, already in pixels
        contentText.setPadding(20, 5, 20, 15);
        // Together with LinkMovementMethod, this makes link spans in the body clickable and keeps
        // the text scrollable inside the ScrollView.
        contentText.setLinksClickable(true);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        
        //Slightly increases line spacing of the content
        contentText.setLineSpacing(3, 1);
        scrollView.addView(contentText);
        
        RelativeLayout bannerContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams bannerContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The banner sits under the scroll area and is centred horizontally.
        bannerContainerParams.addRule(RelativeLayout.BELOW, 3);
        bannerContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        addView(bannerContainer, bannerContainerParams);
        
        imageView = new ImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // With adjustViewBounds, the image's height follows its aspect ratio instead of
        // stretching.
        imageView.setAdjustViewBounds(true);
        imageView.setId(1);

        bannerContainer.addView(imageView, imageParams);
        
    }
    
    public void setBannerImage(int resource){
        imageView.setImageResource(resource);
    }
    
    public void setTitle(String text){
        textView.setText(text);
        // A null family selects the default bold typeface, so after this call the title no longer
        // uses the Arial font set in initLayout.
        textView.setTypeface(null, Typeface.BOLD);
    }
    
    public void setContentText(int resource){
        // Takes a string resource id, so styling defined in the resource is kept.
        contentText.setText(resource);
    }
    
    public void setContentText(Spanned span){
        // Spans are kept as given, and link spans become tappable through the movement method set
        // earlier.
        contentText.setText(span);
    }

    
}
