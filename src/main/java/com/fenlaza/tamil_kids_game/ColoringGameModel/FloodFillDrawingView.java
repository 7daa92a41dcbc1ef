/*
 * Shows a drawable resource stretched to fill the view and lets the user colour it, either by
 * tapping to flood-fill a region or by dragging to paint strokes, depending on categotyNumber.
 * setBitmap stores the resource id, and onSizeChanged later decodes it into a kept original
 * (imageBitmap) and a working copy (canvasBitmap) that drawCanvas writes into, so the id must be
 * set before the view is sized. Taps hand canvasBitmap to a FloodFillTask that fills it on a
 * background thread and then invalidates. Strokes build up in drawPath and are committed to
 * canvasBitmap on finger-up. onDraw shows canvasBitmap with any unfinished path on top, and
 * startNew rebuilds the working copy from imageBitmap.
 */
package com.fenlaza.tamil_kids_game.ColoringGameModel;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.fenlaza.tamil_kids_game.R;

import java.util.HashSet;

/**
 * View that owns a pristine image, a mutable working copy scaled to the view, and a Canvas over
 * that copy. Fills and strokes change only the working copy, so startNew can restore the picture
 * by rescaling the pristine image.
 */
public class FloodFillDrawingView extends View {

	/**
	 * The stroke the finger is drawing now; onDraw shows it until ACTION_UP draws it into
	 * canvasBitmap and resets it.
	 */
	private Path drawPath;
	/**
	 * drawPaint styles both the live preview and the committed stroke; canvasPaint is used only to
	 * blit canvasBitmap in onDraw.
	 */
	private Paint drawPaint, canvasPaint;
	/**
	 * Stroke width in pixels. It is set straight from a resource integer at setup, and from a dp
	 * value converted to pixels in setBrushSize.
	 */
	private float brushSize;
	/**
	 * Stored only and handed back to callers; nothing in this view reads it for drawing, and
	 * setBrushSize does not update it.
	 */
	private float lastBrushSize;
	/**
	 * Colour used for new fills and new strokes until setColor replaces it; changing it never
	 * recolours what is already drawn.
	 */
	private int paintColor = 0xFFF23F43;
	/**
	 * Mirrors the last setErase call; the xfermode set on drawPaint is what actually changes
	 * drawing.
	 */
	private boolean isErase = false;
	/**
	 * Created over canvasBitmap in onSizeChanged and startNew, so it must be replaced whenever
	 * canvasBitmap is, or strokes would land in a discarded bitmap.
	 */
	private Canvas drawCanvas;
	/**
	 * The working image the user sees and edits. Fills write into it from a worker thread, strokes
	 * go in through drawCanvas, and getCurrentBitmap hands out this same object.
	 */
	private Bitmap canvasBitmap;
	/**
	 * Last size from onSizeChanged; startNew reuses it to rescale imageBitmap to the view.
	 */
	private int width, height;
	/**
	 * Drawable resource id from setBitmap, read only when onSizeChanged decodes the picture.
	 */
	private int currentBitmap;
	/**
	 * Decoded at the resource's own size and never drawn into, so each rescale starts from the
	 * untouched picture.
	 */
	private Bitmap imageBitmap;
	// Outline and background shades that a tap never flood-fills
	private HashSet<Integer> targetColorSet = new HashSet<Integer>();
	/**
	 * Pixel colour under the most recent tap, passed to the task as the colour the fill replaces.
	 */
	private int targetColor;
	/**
	 * Only the latest task is kept. A task started by an earlier tap keeps running but is no
	 * longer referenced, so onStopAsync and startNew cannot see it.
	 */
	private FloodFillTask floodFillTask;
	/**
	 * Selects the touch mode: 0 fills on tap, 1 draws strokes. With any other value the down, move
	 * and up events change nothing, but are still consumed and still trigger a redraw.
	 */
	int categotyNumber = 0;

	private Context context;

	public FloodFillDrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setDrawingCacheEnabled(true);
		// Color.parseColor on a six-digit hex string gives a fully opaque int. Lookups therefore
		// match only pixels whose alpha is also full, and a shade listed twice is stored once by
		// the set.
		targetColorSet.add(Color.parseColor("#000000"));
		targetColorSet.add(Color.parseColor("#FDFDFD"));
		targetColorSet.add(Color.parseColor("#FEFEFE"));
		targetColorSet.add(Color.parseColor("#FCFCFC"));
		targetColorSet.add(Color.parseColor("#FAFAFA"));
		targetColorSet.add(Color.parseColor("#FBFBFB"));
		targetColorSet.add(Color.parseColor("#F6F6F6"));
		targetColorSet.add(Color.parseColor("#F1F1F1"));
		targetColorSet.add(Color.parseColor("#EDEDED"));
		targetColorSet.add(Color.parseColor("#E9E9E9"));
		targetColorSet.add(Color.parseColor("#E4E4E4"));
		targetColorSet.add(Color.parseColor("#E0E0E0"));
		targetColorSet.add(Color.parseColor("#F9F9F8"));
		targetColorSet.add(Color.parseColor("#F3F3F3"));
		targetColorSet.add(Color.parseColor("#F2F2F2"));
		targetColorSet.add(Color.parseColor("#EFEFEF"));
		targetColorSet.add(Color.parseColor("#F8F8F8"));
		targetColorSet.add(Color.parseColor("#FDFDFD"));
		targetColorSet.add(Color.parseColor("#E3E3E3"));
		targetColorSet.add(Color.parseColor("#F5F5F5"));
		targetColorSet.add(Color.parseColor("#FAF9F9"));
		targetColorSet.add(Color.parseColor("#EEEEEE"));
		targetColorSet.add(Color.parseColor("#F6F5F5"));
		targetColorSet.add(Color.parseColor("#CBCBCB"));
		targetColorSet.add(Color.parseColor("#F7F7F7"));
		targetColorSet.add(Color.parseColor("#F7F6F6"));
		targetColorSet.add(Color.parseColor("#FBFAFA"));
		targetColorSet.add(Color.parseColor("#E8E8E8"));
		targetColorSet.add(Color.parseColor("#F4F4F4"));
		targetColorSet.add(Color.parseColor("#FCFBFB"));
		targetColorSet.add(Color.parseColor("#F9F9F9"));
		targetColorSet.add(Color.parseColor("#FCFCFB"));
		targetColorSet.add(Color.parseColor("#F0F0F0"));
		targetColorSet.add(Color.parseColor("#EDEDED"));
		targetColorSet.add(Color.parseColor("#EAEAEA"));
		targetColorSet.add(Color.parseColor("#C9C9C9"));
		targetColorSet.add(Color.parseColor("#CDCDCD"));
		targetColorSet.add(Color.parseColor("#ECECEC"));
		targetColorSet.add(Color.parseColor("#EEEEEE"));
		targetColorSet.add(Color.parseColor("#CACACA"));
		targetColorSet.add(Color.parseColor("#DFDFDF"));
		targetColorSet.add(Color.parseColor("#CFCFCF"));
		targetColorSet.add(Color.parseColor("#DCDCDC"));
		targetColorSet.add(Color.parseColor("#E7E7E7"));
		targetColorSet.add(Color.parseColor("#D3D3D3"));
		targetColorSet.add(Color.parseColor("#E5E5E5"));
		targetColorSet.add(Color.parseColor("#EBEBEB"));
		targetColorSet.add(Color.parseColor("#AAAAAA"));
		targetColorSet.add(Color.parseColor("#C1C1C1"));
		targetColorSet.add(Color.parseColor("#D5D5D5"));
		targetColorSet.add(Color.parseColor("#ABABAB"));
		targetColorSet.add(Color.parseColor("#A4A4A4"));
		targetColorSet.add(Color.parseColor("#B5B5B5"));
		targetColorSet.add(Color.parseColor("#9D9D9D"));
		targetColorSet.add(Color.parseColor("#9E9D9D"));
		targetColorSet.add(Color.parseColor("#9D9E9D"));
		targetColorSet.add(Color.parseColor("#9E9E9E"));
		targetColorSet.add(Color.parseColor("#908F8F"));
		targetColorSet.add(Color.parseColor("#A5A5A5"));
		targetColorSet.add(Color.parseColor("#D0D0D0"));
		targetColorSet.add(Color.parseColor("#A0A0A0"));
		targetColorSet.add(Color.parseColor("#A8A8A8"));
		targetColorSet.add(Color.parseColor("#C3C3C3"));
		targetColorSet.add(Color.parseColor("#D4D4D4"));
		targetColorSet.add(Color.parseColor("#D2D2D2"));
		targetColorSet.add(Color.parseColor("#B2B2B2"));
		targetColorSet.add(Color.parseColor("#999999"));
		targetColorSet.add(Color.parseColor("#8E8E8E"));
		targetColorSet.add(Color.parseColor("#8A8A8A"));
		targetColorSet.add(Color.parseColor("#8E8D8E"));
		targetColorSet.add(Color.parseColor("#989998"));
		targetColorSet.add(Color.parseColor("#8A8A8A"));
		targetColorSet.add(Color.parseColor("#9B9B9B"));
		targetColorSet.add(Color.parseColor("#959595"));
		targetColorSet.add(Color.parseColor("#858585"));
		targetColorSet.add(Color.parseColor("#B7B6B6"));
		targetColorSet.add(Color.parseColor("#B3B2B2"));
		targetColorSet.add(Color.parseColor("#B3B3B3"));
		targetColorSet.add(Color.parseColor("#C2C2C2"));
		targetColorSet.add(Color.parseColor("#B0B0B0"));
		targetColorSet.add(Color.parseColor("#C8C8C8"));
		targetColorSet.add(Color.parseColor("#BABABA"));
		targetColorSet.add(Color.parseColor("#F8F7F7"));
		targetColorSet.add(Color.parseColor("#BCBCBC"));
		targetColorSet.add(Color.parseColor("#C7C7C7"));
		targetColorSet.add(Color.parseColor("#E2E2E2"));
		targetColorSet.add(Color.parseColor("#B9B9B9"));
		targetColorSet.add(Color.parseColor("#787878"));
		targetColorSet.add(Color.parseColor("#7A7A7A"));
		targetColorSet.add(Color.parseColor("#7D7D7D"));
		targetColorSet.add(Color.parseColor("#858585"));
		targetColorSet.add(Color.parseColor("#6E6E6E"));
		targetColorSet.add(Color.parseColor("#919191"));
		targetColorSet.add(Color.parseColor("#838383"));
		targetColorSet.add(Color.parseColor("#929292"));
		targetColorSet.add(Color.parseColor("#FAF9FA"));
		targetColorSet.add(Color.parseColor("#E2E1E1"));
		targetColorSet.add(Color.parseColor("#DDDCDD"));
		targetColorSet.add(Color.parseColor("#C3C3C2"));
		targetColorSet.add(Color.parseColor("#969696"));
		targetColorSet.add(Color.parseColor("#818181"));
		targetColorSet.add(Color.parseColor("#9B9B9B"));
		targetColorSet.add(Color.parseColor("#D0CFD0"));
		targetColorSet.add(Color.parseColor("#A3A4A3"));
		targetColorSet.add(Color.parseColor("#909090"));
		targetColorSet.add(Color.parseColor("#656665"));
		targetColorSet.add(Color.parseColor("#DBDADB"));
		targetColorSet.add(Color.parseColor("#B2B3B2"));
		targetColorSet.add(Color.parseColor("#888888"));
		targetColorSet.add(Color.parseColor("#7F7F7F"));
		targetColorSet.add(Color.parseColor("#ADADAD"));
		targetColorSet.add(Color.parseColor("#777777"));
		targetColorSet.add(Color.parseColor("#B4B4B4"));
		targetColorSet.add(Color.parseColor("#A9A9A9"));
		targetColorSet.add(Color.parseColor("#C6C6C6"));
		targetColorSet.add(Color.parseColor("#A2A2A2"));
		targetColorSet.add(Color.parseColor("#7E7E7E"));
		targetColorSet.add(Color.parseColor("#757575"));
		targetColorSet.add(Color.parseColor("#A7A7A7"));
		targetColorSet.add(Color.parseColor("#979797"));
		targetColorSet.add(Color.parseColor("#656565"));
		targetColorSet.add(Color.parseColor("#D1D1D1"));
		targetColorSet.add(Color.parseColor("#DADADA"));
		targetColorSet.add(Color.parseColor("#C4C4C4"));
		targetColorSet.add(Color.parseColor("#D9D9D9"));
		targetColorSet.add(Color.parseColor("#AEAEAE"));
		targetColorSet.add(Color.parseColor("#A6A6A6"));
		targetColorSet.add(Color.parseColor("#CECECE"));
		targetColorSet.add(Color.parseColor("#858594"));
		targetColorSet.add(Color.parseColor("#A3A3A3"));
		targetColorSet.add(Color.parseColor("#F8F8F7"));
		targetColorSet.add(Color.parseColor("#FAFAF9"));
		targetColorSet.add(Color.parseColor("#F9F8F8"));
		targetColorSet.add(Color.parseColor("#DEDEDE"));
		targetColorSet.add(Color.parseColor("#C5C5C5"));
		targetColorSet.add(Color.parseColor("#ECEBEB"));
		targetColorSet.add(Color.parseColor("#CCCBCB"));
		targetColorSet.add(Color.parseColor("#9C9C9C"));
		targetColorSet.add(Color.parseColor("#2F2F2F"));
		targetColorSet.add(Color.parseColor("#484747"));
		targetColorSet.add(Color.parseColor("#9A9A9A"));
		targetColorSet.add(Color.parseColor("#9A9A99"));
		targetColorSet.add(Color.parseColor("#ACACAC"));
		targetColorSet.add(Color.parseColor("#C5C4C4"));
		targetColorSet.add(Color.parseColor("#BBBBBB"));
		targetColorSet.add(Color.parseColor("#B8B8B8"));
		targetColorSet.add(Color.parseColor("#BFBFBF"));
		targetColorSet.add(Color.parseColor("#A8A7A7"));
		targetColorSet.add(Color.parseColor("#969595"));
		targetColorSet.add(Color.parseColor("#9F9F9E"));
		targetColorSet.add(Color.parseColor("#AAA9A9"));
		targetColorSet.add(Color.parseColor("#DBDBDB"));
		targetColorSet.add(Color.parseColor("#ABAAAA"));
		targetColorSet.add(Color.parseColor("#D7D7D6"));
		targetColorSet.add(Color.parseColor("#BFC0BF"));
		targetColorSet.add(Color.parseColor("#D2D1D1"));
		targetColorSet.add(Color.parseColor("#5C5C5C"));
		targetColorSet.add(Color.parseColor("#D7D7D7"));
		targetColorSet.add(Color.parseColor("#C0C0C0"));
		targetColorSet.add(Color.parseColor("#DDDDDD"));
		targetColorSet.add(Color.parseColor("#B5B6B5"));
		targetColorSet.add(Color.parseColor("#BEBEBE"));
		targetColorSet.add(Color.parseColor("#CACAC9"));
		targetColorSet.add(Color.parseColor("#8B8B8B"));
		targetColorSet.add(Color.parseColor("#868686"));
		targetColorSet.add(Color.parseColor("#515151"));
		targetColorSet.add(Color.parseColor("#818281"));
		targetColorSet.add(Color.parseColor("#6D6E6E"));
		targetColorSet.add(Color.parseColor("#A4A5A4"));
		targetColorSet.add(Color.parseColor("#8C8C8C"));
		targetColorSet.add(Color.parseColor("#C5C5C4"));
		targetColorSet.add(Color.parseColor("#E6E6E6"));
		targetColorSet.add(Color.parseColor("#E1E1E1"));
		targetColorSet.add(Color.parseColor("#BDBDBD"));
		targetColorSet.add(Color.parseColor("#D8D8D8"));
		targetColorSet.add(Color.parseColor("#D6D6D6"));
		targetColorSet.add(Color.parseColor("#848484"));
		targetColorSet.add(Color.parseColor("#CBCBCA"));
		targetColorSet.add(Color.parseColor("#F4F3F3"));
		targetColorSet.add(Color.parseColor("#C0BFBF"));
		targetColorSet.add(Color.parseColor("#BBBABA"));
		targetColorSet.add(Color.parseColor("#BFBEBE"));
		targetColorSet.add(Color.parseColor("#D6D5D5"));
		targetColorSet.add(Color.parseColor("#DBDADA"));
		targetColorSet.add(Color.parseColor("#DAD9D9"));
		targetColorSet.add(Color.parseColor("#F3F2F2"));
		targetColorSet.add(Color.parseColor("#B0AFAF"));
		targetColorSet.add(Color.parseColor("#F1F0F0"));
		targetColorSet.add(Color.parseColor("#D5D4D4"));
		targetColorSet.add(Color.parseColor("#EAE9E9"));
		targetColorSet.add(Color.parseColor("#7D7E7D"));
		targetColorSet.add(Color.parseColor("#C4C3C3"));
		targetColorSet.add(Color.parseColor("#D1D0D0"));
		targetColorSet.add(Color.parseColor("#A1A1A1"));
		targetColorSet.add(Color.parseColor("#A3A2A2"));
		targetColorSet.add(Color.parseColor("#CDCECD"));
		targetColorSet.add(Color.parseColor("#6B6B6B"));
		targetColorSet.add(Color.parseColor("#868685"));
		targetColorSet.add(Color.parseColor("#E4E3E3"));
		targetColorSet.add(Color.parseColor("#848483"));
		targetColorSet.add(Color.parseColor("#D0CFCF"));
		targetColorSet.add(Color.parseColor("#F4F4F5"));
		targetColorSet.add(Color.parseColor("#CCCCCC"));
		targetColorSet.add(Color.parseColor("#EEEEED"));
		targetColorSet.add(Color.parseColor("#FCFCF9"));
		targetColorSet.add(Color.parseColor("#F5F4F4"));
		targetColorSet.add(Color.parseColor("#FBFCFC"));
		targetColorSet.add(Color.parseColor("#FEFDFD"));
		targetColorSet.add(Color.parseColor("#FFFEFE"));
		targetColorSet.add(Color.parseColor("#F2F2F1"));
		targetColorSet.add(Color.parseColor("#E2E2E1"));
		targetColorSet.add(Color.parseColor("#F7F7F6"));
		targetColorSet.add(Color.parseColor("#FDFDFC"));
		targetColorSet.add(Color.parseColor("#E7E7E6"));
		targetColorSet.add(Color.parseColor("#B5B5B4"));
		targetColorSet.add(Color.parseColor("#D8D8D9"));
		targetColorSet.add(Color.parseColor("#FDFCFC"));
		targetColorSet.add(Color.parseColor("#FEFEFD"));
		targetColorSet.add(Color.parseColor("#D7D6D6"));
		targetColorSet.add(Color.parseColor("#FBFBFC"));
		targetColorSet.add(Color.parseColor("#FAFBFC"));
		targetColorSet.add(Color.parseColor("#FBFBFA"));
		targetColorSet.add(Color.parseColor("#FAFBFB"));
		targetColorSet.add(Color.parseColor("#FCFCFD"));
		targetColorSet.add(Color.parseColor("#FDFCFD"));
		targetColorSet.add(Color.parseColor("#F7F8F8"));
		targetColorSet.add(Color.parseColor("#7C7C7C"));
		targetColorSet.add(Color.parseColor("#7B7B7B"));
		targetColorSet.add(Color.parseColor("#8D8D8D"));
		targetColorSet.add(Color.parseColor("#797979"));
		targetColorSet.add(Color.parseColor("#5F5F5F"));
		targetColorSet.add(Color.parseColor("#727272"));
		targetColorSet.add(Color.parseColor("#686868"));
		targetColorSet.add(Color.parseColor("#5F5F5F"));
		targetColorSet.add(Color.parseColor("#B6B6B6"));
		targetColorSet.add(Color.parseColor("#B1B1B1"));
		targetColorSet.add(Color.parseColor("#898989"));
		targetColorSet.add(Color.parseColor("#747474"));
		targetColorSet.add(Color.parseColor("#6F6F6F"));
		targetColorSet.add(Color.parseColor("#4C4C4C"));
		targetColorSet.add(Color.parseColor("#5D5D5D"));
		targetColorSet.add(Color.parseColor("#5E5E5E"));
		targetColorSet.add(Color.parseColor("#5B5B5B"));
		targetColorSet.add(Color.parseColor("#565656"));
		targetColorSet.add(Color.parseColor("#707070"));
		targetColorSet.add(Color.parseColor("#828282"));
		targetColorSet.add(Color.parseColor("#939393"));
		targetColorSet.add(Color.parseColor("#767676"));
		targetColorSet.add(Color.parseColor("#676767"));
		targetColorSet.add(Color.parseColor("#636363"));
		targetColorSet.add(Color.parseColor("#606060"));
		targetColorSet.add(Color.parseColor("#5B5B5B"));
		targetColorSet.add(Color.parseColor("#6D6D6D"));
		targetColorSet.add(Color.parseColor("#010101"));
		targetColorSet.add(Color.parseColor("#020202"));
		targetColorSet.add(Color.parseColor("#030303"));
		targetColorSet.add(Color.parseColor("#040404"));
		targetColorSet.add(Color.parseColor("#050505"));
		targetColorSet.add(Color.parseColor("#060606"));
		targetColorSet.add(Color.parseColor("#070707"));
		targetColorSet.add(Color.parseColor("#080808"));
		targetColorSet.add(Color.parseColor("#090909"));
		targetColorSet.add(Color.parseColor("#101010"));
		targetColorSet.add(Color.parseColor("#111111"));
		targetColorSet.add(Color.parseColor("#121212"));
		targetColorSet.add(Color.parseColor("#131313"));
		targetColorSet.add(Color.parseColor("#141414"));
		targetColorSet.add(Color.parseColor("#151515"));
		targetColorSet.add(Color.parseColor("#161616"));
		targetColorSet.add(Color.parseColor("#171717"));
		targetColorSet.add(Color.parseColor("#181818"));
		targetColorSet.add(Color.parseColor("#191919"));
		targetColorSet.add(Color.parseColor("#0E0E0E"));
		targetColorSet.add(Color.parseColor("#212121"));
		targetColorSet.add(Color.parseColor("#0B0B0B"));
		targetColorSet.add(Color.parseColor("#373737"));
		targetColorSet.add(Color.parseColor("#484848"));
		targetColorSet.add(Color.parseColor("#0C0C0C"));
		targetColorSet.add(Color.parseColor("#272727"));
		targetColorSet.add(Color.parseColor("#282828"));
		targetColorSet.add(Color.parseColor("#383838"));
		targetColorSet.add(Color.parseColor("#1C1C1C"));
		targetColorSet.add(Color.parseColor("#414141"));
		targetColorSet.add(Color.parseColor("#2D2D2D"));
		targetColorSet.add(Color.parseColor("#222222"));
		targetColorSet.add(Color.parseColor("#575757"));
		targetColorSet.add(Color.parseColor("#0A0A0A"));
		targetColorSet.add(Color.parseColor("#313131"));
		targetColorSet.add(Color.parseColor("#4B4B4B"));
		targetColorSet.add(Color.parseColor("#2C2C2C"));
		targetColorSet.add(Color.parseColor("#9F9F9F"));
		targetColorSet.add(Color.parseColor("#202020"));
		targetColorSet.add(Color.parseColor("#1D1D1D"));
		targetColorSet.add(Color.parseColor("#353535"));
		targetColorSet.add(Color.parseColor("#393939"));
		targetColorSet.add(Color.parseColor("#424242"));
		targetColorSet.add(Color.parseColor("#555555"));
		targetColorSet.add(Color.parseColor("#434343"));
		targetColorSet.add(Color.parseColor("#262626"));
		targetColorSet.add(Color.parseColor("#252525"));
		targetColorSet.add(Color.parseColor("#232323"));
		targetColorSet.add(Color.parseColor("#292929"));
		targetColorSet.add(Color.parseColor("#303030"));
		targetColorSet.add(Color.parseColor("#333333"));
		targetColorSet.add(Color.parseColor("#363636"));
		targetColorSet.add(Color.parseColor("#323232"));
		targetColorSet.add(Color.parseColor("#343434"));
		targetColorSet.add(Color.parseColor("#1A1A1A"));
		targetColorSet.add(Color.parseColor("#2B2B2B"));
		targetColorSet.add(Color.parseColor("#1B1B1B"));
		targetColorSet.add(Color.parseColor("#0F0F0F"));
		targetColorSet.add(Color.parseColor("#505050"));
		targetColorSet.add(Color.parseColor("#525252"));
		targetColorSet.add(Color.parseColor("#535353"));
		targetColorSet.add(Color.parseColor("#545454"));
		targetColorSet.add(Color.parseColor("#585858"));
		targetColorSet.add(Color.parseColor("#595959"));
		targetColorSet.add(Color.parseColor("#4F4F4F"));
		targetColorSet.add(Color.parseColor("#444444"));
		targetColorSet.add(Color.parseColor("#464646"));
		targetColorSet.add(Color.parseColor("#454545"));
		targetColorSet.add(Color.parseColor("#474747"));
		targetColorSet.add(Color.parseColor("#494949"));
		targetColorSet.add(Color.parseColor("#3E3E3E"));
		targetColorSet.add(Color.parseColor("#1E1E1E"));
		targetColorSet.add(Color.parseColor("#3D3D3D"));
		targetColorSet.add(Color.parseColor("#4D4D4D"));
		targetColorSet.add(Color.parseColor("#3C3C3C"));
		targetColorSet.add(Color.parseColor("#6C6C6C"));
		targetColorSet.add(Color.parseColor("#878787"));
		targetColorSet.add(Color.parseColor("#949494"));
		targetColorSet.add(Color.parseColor("#989898"));
		targetColorSet.add(Color.parseColor("#2A2A2A"));
		targetColorSet.add(Color.parseColor("#3A3A3A"));
		targetColorSet.add(Color.parseColor("#4A4A4A"));
		targetColorSet.add(Color.parseColor("#5A5A5A"));
		targetColorSet.add(Color.parseColor("#6A6A6A"));
		targetColorSet.add(Color.parseColor("#1F1F1F"));
		targetColorSet.add(Color.parseColor("#3F3F3F"));
		targetColorSet.add(Color.parseColor("#8F8F8F"));
		targetColorSet.add(Color.parseColor("#717171"));
		targetColorSet.add(Color.parseColor("#737373"));
		targetColorSet.add(Color.parseColor("#4E4E4E"));
		targetColorSet.add(Color.parseColor("#2E2E2E"));
		targetColorSet.add(Color.parseColor("#616161"));
		targetColorSet.add(Color.parseColor("#626262"));
		targetColorSet.add(Color.parseColor("#646464"));
		targetColorSet.add(Color.parseColor("#666666"));
		targetColorSet.add(Color.parseColor("#696969"));
		targetColorSet.add(Color.parseColor("#808080"));
		targetColorSet.add(Color.parseColor("#404040"));
		targetColorSet.add(Color.parseColor("#3B3B3B"));
		targetColorSet.add(Color.parseColor("#AFAFAF"));
		targetColorSet.add(Color.parseColor("#0D0D0D"));
		targetColorSet.add(Color.parseColor("#B7B7B7"));
		targetColorSet.add(Color.parseColor("#DFDCD4"));
		targetColorSet.add(Color.parseColor("#F1F2F4"));
		targetColorSet.add(Color.parseColor("#D4D9DE"));
		targetColorSet.add(Color.parseColor("#C5CCD3"));
		targetColorSet.add(Color.parseColor("#A9B3BC"));
		targetColorSet.add(Color.parseColor("#9AA6B1"));
		targetColorSet.add(Color.parseColor("#8C99A6"));
		targetColorSet.add(Color.parseColor("#7D8C9B"));
		targetColorSet.add(Color.parseColor("#647382"));
		targetColorSet.add(Color.parseColor("#708090"));
		targetColorSet.add(Color.parseColor("#596673"));
		targetColorSet.add(Color.parseColor("#4E5965"));
		targetColorSet.add(Color.parseColor("#434D56"));
		targetColorSet.add(Color.parseColor("#374048"));
		targetColorSet.add(Color.parseColor("#2C333A"));
		targetColorSet.add(Color.parseColor("#21262B"));
		targetColorSet.add(Color.parseColor("#161A1D"));
		targetColorSet.add(Color.parseColor("#0B0D0E"));
		// Runs after the set is filled and after super has attached resources, which setUpDrawing
		// needs to read the brush size.
		setUpDrawing();
	}

	/**
	 * Builds the stroke paint. Round joins and caps keep corners and line ends smooth where lineTo
	 * joins many short segments.
	 */
	private void setUpDrawing() {
		drawPath = new Path();
		drawPaint = new Paint();
		drawPaint.setColor(paintColor);
		// The resource integer is used directly as pixels, unlike setBrushSize, which converts
		// from dp; lastBrushSize starts equal so a caller that reads it gets the starting width.
		brushSize = getResources().getInteger(R.integer.medium_size);
		lastBrushSize = brushSize;
		drawPaint.setStrokeWidth(brushSize);
		drawPaint.setAntiAlias(true);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		// DITHER_FLAG applies only to copying canvasBitmap onto the screen, not to strokes.
		canvasPaint = new Paint(Paint.DITHER_FLAG);
	}

	/**
	 * Routes touches by categotyNumber. In fill mode only ACTION_DOWN matters: one tap starts one
	 * background fill. In draw mode, down starts a subpath, each move extends it, and up stamps it
	 * into the bitmap. Handled actions return true so later events of the same gesture keep
	 * coming.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX = event.getX();
		float touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			System.out.println("category number : " + categotyNumber);
			if (categotyNumber == 0) {
				Point p = new Point((int) touchX, (int) touchY);
				// canvasBitmap has exactly the view's width and height, so view coordinates index
				// it directly; the casts truncate, so a touch at 120.7, 45.2 reads pixel (120,
				// 45).
				targetColor = canvasBitmap.getPixel((int) touchX, (int) touchY);
				// A tap on any listed outline or background shade starts nothing. Any other exact
				// value, including a transparent pixel left by erasing (value 0, which is not in
				// the set), starts a fill.
				if (!targetColorSet.contains(targetColor)) {
					// An AsyncTask can be executed only once, so each tap builds a new task. Note
					// that the constructor takes the replacement colour before the target colour.
					floodFillTask = new FloodFillTask(canvasBitmap, p,
							paintColor, targetColor);
					floodFillTask.execute();
				}

			} else if (categotyNumber == 1) {
				// Starts a new subpath at the finger without drawing, so the stroke does not join
				// whatever point came before.
				drawPath.moveTo(touchX, touchY);
			}

		}
			break;
		case MotionEvent.ACTION_MOVE:
			if (categotyNumber == 1) {
				// Adds a straight segment to each sampled position; fast motion therefore gives
				// longer straight pieces.
				drawPath.lineTo(touchX, touchY);
			}

			break;
		case MotionEvent.ACTION_UP:
			if (categotyNumber == 1) {
				// Commits the stroke into canvasBitmap with the current paint, so in erase mode
				// its pixels are cleared there for good. Resetting afterwards stops onDraw from
				// drawing the same path again as a preview.
				drawCanvas.drawPath(drawPath, drawPaint);
				drawPath.reset();
			}

			break;
		default:
			// Other actions, such as a cancelled gesture, are left unconsumed and trigger no
			// redraw, so a half-built path stays in drawPath until the next down.
			return false;
		}
		// In fill mode this redraw happens before the background fill has finished; onPostExecute
		// invalidates again to show the result.
		invalidate();
		return true;
	}

	/**
	 * Rebuilds both bitmaps on every size change, so all fills and strokes made before a resize
	 * are lost.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		height = h;
		width = w;
		// The decoded bitmap is copied with isMutable true in ARGB_8888 so pixels can be read and
		// written as full 32-bit colours.
		imageBitmap = BitmapFactory.decodeResource(getResources(),
				currentBitmap).copy(Bitmap.Config.ARGB_8888, true);
		// Stretches to the view without keeping the aspect ratio, so a 600x400 picture in a
		// 1080x1200 view becomes 1080x1200; filter true blends neighbouring pixels while scaling.
		canvasBitmap = Bitmap.createScaledBitmap(imageBitmap, width, height,
				true);
		drawCanvas = new Canvas(canvasBitmap);
	}

	/**
	 * Draws the bitmap first and the live path after it, so an unfinished stroke appears on top of
	 * the picture before it is committed.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
		canvas.drawPath(drawPath, drawPaint);
	}

	/**
	 * Color.parseColor throws IllegalArgumentException for a string it cannot read, and the old
	 * colour is then kept. invalidate only schedules a redraw, so the redraw already sees the new
	 * colour.
	 */
	public void setColor(String newColor) {
		invalidate();
		paintColor = Color.parseColor(newColor);
		drawPaint.setColor(paintColor);
	}

	/**
	 * Takes a size in dp and converts it with the display density, for example 10 dp at density
	 * 2.0 gives a stroke 20 px wide. It affects strokes only, never fills.
	 */
	public void setBrushSize(float newSize) {
		float pixelAmount = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, newSize, getResources()
						.getDisplayMetrics());
		brushSize = pixelAmount;
		drawPaint.setStrokeWidth(brushSize);
	}

	/**
	 * Stores the value as given, with no dp conversion.
	 */
	public void setLastBrushSize(float lastSize) {
		lastBrushSize = lastSize;
	}

	public float getLastBrushSize() {
		return lastBrushSize;
	}

	/**
	 * CLEAR makes committed strokes turn canvasBitmap pixels transparent, while null restores
	 * normal painting. Fills ignore this mode because they use paintColor directly.
	 */
	public void setErase(boolean isErase) {
		this.isErase = isErase;
		if (this.isErase)
			drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		else
			drawPaint.setXfermode(null);
	}

	public void startNew() {

		// The old bitmap is recycled, unless a fill still works on it, and replaced by a fresh scale
		// of the untouched imageBitmap, which strokes then reach through a new drawCanvas. This
		// throws away every fill and stroke made so far.
		if (floodFillTask == null || floodFillTask.getStatus() == AsyncTask.Status.FINISHED)
			canvasBitmap.recycle();
		// If a fill is still running, the old bitmap is left to it and only dropped from this
		// view, so that fill's result never appears. width and height must already have been set
		// by onSizeChanged.
		canvasBitmap = Bitmap.createScaledBitmap(imageBitmap, width, height,
				true);
		drawCanvas = new Canvas(canvasBitmap);
		invalidate();
	}

	/**
	 * Stores the id only. The picture changes at the next onSizeChanged, not at once, and startNew
	 * keeps rescaling the image that was already decoded.
	 */
	public void setBitmap(int bitmap) {
		currentBitmap = bitmap;
	}

	/**
	 * Cancels only the most recently started fill. A cancelled AsyncTask calls onCancelled instead
	 * of onPostExecute, so its invalidate never runs.
	 */
	public void onStopAsync() {
		if (floodFillTask != null) {
			floodFillTask.cancel(true);
		}
	}

	/**
	 * Runs one flood fill off the UI thread. It holds a reference to the view's bitmap and fills
	 * it in place, then asks the view to redraw.
	 */
	class FloodFillTask extends AsyncTask<Void, Integer, Void> {
		ProgressDialog pd;
		Bitmap bmp;
		Point pt;
		int targetColor;
		int replacementColor;

		/**
		 * Parameter order is bitmap, start point, replacement colour, target colour; swapping the
		 * two colours would fill the wrong way round.
		 */
		public FloodFillTask(Bitmap bm, Point p, int rc, int tc) {
			bmp = bm;
			pt = p;
			replacementColor = rc;
			targetColor = tc;
		}

		protected void onPreExecute() {
		}

		protected void onProgressUpdate(Integer... values) {

		}

		/**
		 * A replacement colour of opaque black is skipped entirely, so choosing that colour makes
		 * taps do nothing in fill mode. The tolerance is set on the filler before floodFill runs,
		 * so the setting applies to that fill.
		 */
		protected Void doInBackground(Void... params) {
			if (replacementColor != Color.parseColor("#000000")) {
				QueueLinearFloodFiller queueLinearFloodFiller = new QueueLinearFloodFiller(
						bmp, targetColor, replacementColor);
				queueLinearFloodFiller.setTolerance(100);
				queueLinearFloodFiller.floodFill(pt.x, pt.y);
			}
			return null;
		}

		/**
		 * Runs on the UI thread once the fill is done and schedules a redraw so the filled region
		 * becomes visible.
		 */
		protected void onPostExecute(Void result) {
			invalidate();

		}
	}

	/**
	 * Returns the live working bitmap itself, so later fills and strokes change what the caller
	 * holds, and startNew may recycle it.
	 */
	public Bitmap getCurrentBitmap() {
		return canvasBitmap;
	}

}
