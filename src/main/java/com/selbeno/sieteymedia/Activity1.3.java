package com.selbeno.sieteymedia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.Locale;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener,
		View.OnLongClickListener {

	ImageView Imonton;
	ImageView Imontonsup;
	double TEsc;
	int TSize;
	int altoc;
	int anchoc;
	Canvas monCan;
	int ncartas;
	int njugs;
	int npunts;
	int numap;
	double oancho;
	int ojug;
	boolean oland;
	int ordpri;
	int posmontonx;
	int posmontony;
	Bitmap rback;
	int rcar;
	boolean rdesc;
	int sepm;
	int tipojuego;
	int pbanca = 0;
	int pmaxrondas = 10;
	int pmaxrondasp = 25;
	int[][] apuesta;
	int[][] apmuerto;
	int[] oferta;
	int ncarjug;
	int hjug;
	boolean sentidoreloj;
	int pbaraja;
	int[][] cub;
	boolean[] gtjug;
	int[][] puntos;
	tcarta[][] cartasjug;
	ImageView[][] Icartas;
	ImageView[] Bcartas;
	TextView[] Tjug;
	int cpad;
	int[] ncj;
	String[] nombres;
	int hpausado;
	int mospar;
	boolean demostracion;
	boolean dep;
	int pungana;
	boolean solapar;
	int IntTcarta;

	public void dcarmon() {

		if (dep)
			return;

		RelativeLayout.LayoutParams lp;

		// The canvas is cleared first because a smaller pile would otherwise leave earlier backs
		// showing.
		monCan.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		// One card back is drawn for every three cards left in the deck, rounded. For example,
		// with pbaraja 40 and ncartas 10 that is round(30/3) = 10 backs. Back i is drawn at x =
		// round(40/3) * step - i * step, where step = round(sepm * anchoc / oancho), so the pile
		// grows to the left from a fixed right edge.
		for (int i = 0; i < Math.round((pbaraja - ncartas) / (double) 3); i++)
			monCan.drawBitmap(rback,
					(int) (Math.round(pbaraja / (double) 3) * Math.round(sepm * anchoc / oancho)
							- i * Math.round(sepm * anchoc / oancho)),
					0, null);

		Imonton.invalidate();

		lp = (RelativeLayout.LayoutParams) Imontonsup.getLayoutParams();
		// The top view sits one step left of the leftmost drawn back, so it follows the pile as it
		// shrinks.
		lp.setMargins(posmontonx
				+ (int) (Math.round(pbaraja / (double) 3) * Math.round(sepm * anchoc / oancho) - Math
						.round((pbaraja - ncartas) / (double) 3) * Math.round(sepm * anchoc / oancho)),
				posmontony, 0, 0);

		// When no cards are left, both views are hidden and disabled so the empty pile cannot be
		// tapped.
		if (ncartas < pbaraja) {
			Imonton.setVisibility(View.VISIBLE);
			Imontonsup.setVisibility(View.VISIBLE);
			Imonton.setEnabled(true);
			Imontonsup.setEnabled(true);
		} else {
			Imonton.setVisibility(View.GONE);
			Imontonsup.setVisibility(View.GONE);
			Imonton.setEnabled(false);
			Imontonsup.setEnabled(false);
		}

	}

	public void setTextEmpty(TextView tv) {
		// The background must be a GradientDrawable, or the cast throws.
		GradientDrawable drawable = (GradientDrawable) tv.getBackground();
		drawable.setColor(Color.TRANSPARENT);
	}

	public void setBackgroundEmpty(ImageView iv) {
		GradientDrawable drawable = (GradientDrawable) iv.getBackground();
		drawable.setColor(Color.TRANSPARENT);
	}

	public void setBackgroundColor(ImageView iv, int color) {
		GradientDrawable drawable = (GradientDrawable) iv.getBackground();
		drawable.setColor(color);
	}

	// brings the player's cards to the front, row by row in the given order
	private void ordcarjug(int player, int first, int second, int third) {
		for (int k = 0; k < ncj[player]; k++)
			if (cartasjug[player][k].numap == first) {
				if (player == hjug)
					Bcartas[k].bringToFront();
				Icartas[player][k].bringToFront();
			}
		for (int k = 0; k < ncj[player]; k++)
			if (cartasjug[player][k].numap == second) {
				if (player == hjug)
					Bcartas[k].bringToFront();
				Icartas[player][k].bringToFront();
			}
		for (int k = 0; k < ncj[player]; k++)
			if (cartasjug[player][k].numap == third) {
				if (player == hjug)
					Bcartas[k].bringToFront();
				Icartas[player][k].bringToFront();
			}
	}

	public void dcarjug() {

		if (dep)
			return;

		// x position of the player's label, taken from the first card of a row
		int labelx = cpad;

		int nmult, npj;

		double xfac, xini, xoff;
		double yfac, yini;

		int avl;

		if (oland) {

			if ((ncj[hjug] >= 5) && (!solapar))
				xfac = 0.5;
			else
				xfac = 1;

			avl = 2;
			yini = 0;

			if (njugs == 3)
				nmult = 1;
			else if (njugs >= 4)
				nmult = 2;
			else
				nmult = 0;

			yfac = 1;

		} else {

			if (njugs >= 5)
				avl = njugs - 2;
			else if (njugs == 2)
				avl = 2;
			else
				avl = 3;
			yini = -(Height() - getStatusBarHeight()) / 240.;
			yfac = 0.937;
			nmult = 0;
			xfac = 0.5;

		}

		// Here cpad * xfac becomes -0.3 * anchoc, so each card overlaps the one before it by 30%
		// of its width. cpad must not be zero.
		if (solapar)
			xfac = (anchoc * -0.3) / cpad;

		// distancia desde arriba

		int ytop = (int) (yini + ((Height() - getStatusBarHeight()) * yfac) / (avl + 1.) * avl
				+ (((Height() - getStatusBarHeight()) * yfac) / (avl + 1.) - (altoc + cpad * 2)) / 2.);

		// separacion entre grupos de cartas
		npj = (int) (Width() - cpad * 2 - (nmult + 4) * cpad - (5 + nmult) * (anchoc + cpad * 2.));

		if (npj > 0)
			if (njugs == 3)
				npj = (int) ((Width() - ((anchoc + cpad * 2) * 6 + cpad * 4)) / 3.);
			else
				npj = (int) (((Width() - ((anchoc + cpad * 2) * 5 + cpad * 4)) / 2.
						- (anchoc + cpad * 2)) / 2.);
		else
			npj = cpad * 5;

		// The lower bound is applied first and the upper bound last. The upper bound is never
		// below 5 * cpad, so npj always ends within both limits.
		if (npj < cpad * 5)
			npj = cpad * 5;

		if (npj + anchoc + cpad * 2 > Math.max(anchoc + cpad * 7, Width() * 0.1))
			npj = (int) (Math.max(anchoc + cpad * 7, Width() * 0.1) - anchoc - cpad * 2);

		if ((njugs == 3) && (oland)) {
			xini = npj * 2 + anchoc + cpad * 2;
			xoff = xini;
		} else if (oland && (solapar)) {
			xini = npj + (anchoc + cpad * 2 * (1 + xfac)) * nmult;
			xoff = 0;
		} else {
			xini = 0;
			xoff = xini;
		}

		double ty = 0;
		boolean show2Rows = false;

		for (int p = 0; p < 3; p++) {

			int nj = 0;

			for (int k = 0; k < ncj[hjug]; k++)
				if (cartasjug[hjug][k].numap == p) {
					nj = nj + 1;
					if (p > 0)
						show2Rows = true;
				}

			double disp = Width() - xini;

			// A positive gap means the row fits with room to spare, so it is centred. Otherwise
			// the cards are spread over the whole width.
			int gap = (int) ((disp - (cpad * 2) - cpad * xfac * (nj - 1) - nj
					* (anchoc + cpad * 2.))

					/ (nj + 1));

			int l = 0;

			for (int k = 0; k < ncj[hjug]; k++)
				if (cartasjug[hjug][k].numap == p) {

					// The card whose index is stored in cub for this row is shown face down.
					if (k == cub[hjug][p])
						Icartas[hjug][k].setImageBitmap(rback);
					else
						Icartas[hjug][k].setImageBitmap(numeros(cartasjug[hjug][k], anchoc, altoc, false));

					RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) Icartas[hjug][k]
							.getLayoutParams();

					int tx;

					if (gap > 0) {
						tx = (int) (((Width() - xoff) - ((anchoc + cpad * 2) * nj + cpad * xfac * (nj - 1))) / 2.
								+ (int) (anchoc + cpad * (2 + xfac)) * l);
						// After a centred card, xini is 0. Later rows then measure from the full
						// width, and xini / 2 no longer shifts the margins.
						xini = 0;
					} else
						tx = (int) (l * (Width() - xini - anchoc - cpad * 2) / (double) (nj - 1));

					// Each row drops by 17% of the card height. With altoc 150, row 2 is 51 px
					// lower.
					ty = cartasjug[hjug][k].numap * (altoc * 0.17);

					if ((njugs == 3) && (oland))

						if (sentidoreloj)
							imgLayoutParams.setMargins(
									(int) (tx + xoff + cpad), (int) (ytop
											+ ty + cpad), 0,
									0);
						else
							imgLayoutParams.setMargins(
									tx + cpad, (int) (ytop
											+ ty + cpad), 0,
									0);
					else
						imgLayoutParams.setMargins(
								(int) (tx + xini / 2. + cpad), (int) (ytop
										+ ty + cpad), 0,
								0);

					Icartas[hjug][k].setPadding(0, 0, 0, 0);

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) Bcartas[k]
							.getLayoutParams();

					if ((njugs == 3) && (oland)) {

						if (sentidoreloj)
							layoutParams.setMargins((int) (tx + xoff), (int) (ytop + ty), 0, 0);
						else
							layoutParams.setMargins(tx, (int) (ytop + ty), 0, 0);

					} else
						layoutParams.setMargins((int) (tx + xini / 2.), (int) (ytop + ty), 0, 0);

					Bcartas[k].setPadding(cpad, cpad, cpad, cpad);

					Icartas[hjug][k].setVisibility(View.VISIBLE);
					Icartas[hjug][k].setEnabled(true);

					Bcartas[k].setVisibility(View.VISIBLE);

					// Each row's first card overwrites labelx, so the last row that has cards sets
					// the label position.
					if (l == 0)
						if (njugs == 3) {
							if (!sentidoreloj)
								labelx = tx;
							else
								labelx = (int) (tx + xoff);
						} else
							labelx = (int) (tx + xini / 2.);

					l = l + 1;

				}

		}

		// ordenar cartas del jugador actual
		if ((ojug == -1) || (ojug == hjug)) {
			if (numap == 0)
				ordcarjug(hjug, 2, 1, 0);
			else if (numap == 1)
				ordcarjug(hjug, 0, 2, 1);
			else
				ordcarjug(hjug, 0, 1, 2);
		} else
			ordcarjug(hjug, 0, 1, 2);

		// The view arrays must hold at least 21 slots. Unused slots are hidden and disabled.
		for (int k = ncj[hjug]; k < 21; k++) {
			Icartas[hjug][k].setVisibility(View.GONE);
			Icartas[hjug][k].setEnabled(false);
			Bcartas[k].setVisibility(View.GONE);
		}

		if (ncj[hjug] <= 0)
			labelx = (int) ((Width() - xoff - (anchoc + cpad * 2)) / 2.);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) Tjug[hjug]
				.getLayoutParams();

		int ySuperpuesto;

		// The label goes below the cards only when there is a single row, IntTcarta is below 94,
		// and there is room for it. Otherwise it is drawn over the bottom of the cards. gtjug
		// records which case applies, and seljugact reads it.
		if (IntTcarta < 94 && !show2Rows && (oland || (mospar != 1)
				|| (ytop + ty + altoc + cpad * 1.5 + TSize <= Height() - getStatusBarHeight()
						- TEsc * 3 - (TSize * 0.55 + TSize * 0.8) / 0.9))) {

			if (!(ytop + ty + altoc + cpad * 1.5 + TSize > Height() - getStatusBarHeight())) {

				layoutParams.setMargins(labelx + cpad, (int) (ytop + ty + altoc + cpad * 1.5), 0, 0);
				gtjug[hjug] = false;

			} else {

				// The overlaid label is clamped so that its bottom stays on screen.
				ySuperpuesto = (int) (ytop + ty + altoc + cpad - TSize);
				if (ySuperpuesto + TSize > Height() - getStatusBarHeight())
					ySuperpuesto = Height() - getStatusBarHeight() - TSize;

				layoutParams.setMargins(labelx + cpad * 2, ySuperpuesto, 0, 0);
				gtjug[hjug] = true;

			}

		} else {

			/** superpuesto **/

			ySuperpuesto = (int) (ytop + ty + altoc + cpad - TSize);
			if (ySuperpuesto + TSize > Height() - getStatusBarHeight())
				ySuperpuesto = Height() - getStatusBarHeight() - TSize;

			layoutParams.setMargins(labelx + cpad * 2, ySuperpuesto, 0, 0);
			gtjug[hjug] = true;

		}

		seljugact(ojug);

		if (!oland) {

			int maxWidth = Width() - cpad * 2 - labelx;

			if (gtjug[hjug])
				maxWidth -= cpad * 2;

			Tjug[hjug].setMaxWidth(maxWidth);
		}
		Tjug[hjug].setMaxLines(1);
		if (tipojuego == 0)
			if (mospar == 2)
				Tjug[hjug].setEllipsize(TextUtils.TruncateAt.MIDDLE);
			else
				Tjug[hjug].setEllipsize(TextUtils.TruncateAt.END);
		else
			Tjug[hjug].setEllipsize(TextUtils.TruncateAt.MIDDLE);

		Tjug[hjug].bringToFront();

		RelativeLayout RL = (RelativeLayout) findViewById(R.id.LayoutP);
		RL.requestLayout();
		RL.invalidate();

	}

	/**
	 * Card counts are reset on every call, but the deck is shuffled only when baralar is true.
	 */
	public void nuevo2(boolean baralar) {

		ncarjug = 1;

		for (int i = 0; i < njugs; i++)
			ncj[i] = 0;

		if (baralar)
			barajar();

		rcar = -1;
		rdesc = false;
		numap = 0;

	}

	/**
	 * Only game type 1 gives text. A positive offer is shown on its own. Otherwise the non-zero
	 * bets are joined with " / ", each followed by its apmuerto value when that is non-zero. For
	 * example, bets {5,0,3} and apmuerto {0,0,2} give ": (5 / 3 2)".
	 */
	private String textap(int i, boolean colon) {

		String res = "";

		if (tipojuego == 1) {
			if (oferta[i] > 0)
				res = "" + oferta[i];
			else {
				for (int j = 0; j < 3; j++) {
					if (apuesta[i][j] != 0) {
						if (j != 0)
							res = res + " / ";
						if (apmuerto[i][j] != 0)
							res = res + apuesta[i][j] + " " + apmuerto[i][j];
						else
							res = res + apuesta[i][j];
					}
				}
			}
			if (!res.equals(""))
				if (colon)
					res = ": (" + res + ")";
				else
					res = " (" + res + ")";
		}

		return res;

	}

	/**
	 * res_idx 0 hides the score texts. 1 lists the scores in one text. 2 puts each player's score
	 * on that player's label.
	 */
	public void partida(int res_idx) {

		if (res_idx == 0) {

			if (tipojuego == 1)
				for (int np = 0; np < njugs; np++) {
					Tjug[np].setText(nombre(np) + textap(np, true));
				}

			findViewById(R.id.textPartida).setVisibility(View.GONE);
			findViewById(R.id.textViewPartida).setVisibility(View.GONE);

		} else {

			if (tipojuego == 0 && pungana == 1)
				findViewById(R.id.textViewPartida).setVisibility(View.GONE);

			if (tipojuego == 0 && (pungana == 1))
				((TextView) findViewById(R.id.textPartida)).setText(getString(R.string.unpunto));
			else if (tipojuego == 0) {

				String spunt = "";
				if (pungana > 0)
					spunt = " (" + getString(R.string.a) + " " + pungana + " " + getString(R.string.puntos) + ")";

				if (pmaxrondasp < 0)

					((TextView) findViewById(R.id.textPartida))
							.setText(getString(R.string.partida) + spunt);
				else if (ojug == ordpri && hpausado == 100 && (!online) && (!demostracion))
					((TextView) findViewById(R.id.textPartida))
							.setText(getString(R.string.partida) + spunt + " " + npunts + " / " + pmaxrondasp);
				else
					((TextView) findViewById(R.id.textPartida))
							.setText(getString(R.string.partida) + spunt + " " + (npunts + 1) + " / " + pmaxrondasp);

			} else if (pmaxrondas == 1)
				((TextView) findViewById(R.id.textPartida))
						.setText(getString(R.string.unaronda));
			else if (pmaxrondas > 0)
				if (juggana() >= 0)
					((TextView) findViewById(R.id.textPartida))
							.setText(getString(R.string.partida) + " " + (npunts - 1) + " / " + pmaxrondas);
				else if (ojug == ordpri && hpausado == 100 && (!online) && (!demostracion))
					((TextView) findViewById(R.id.textPartida))
							.setText(getString(R.string.partida) + " " + (npunts - 1) + " / " + pmaxrondas);
				else
					((TextView) findViewById(R.id.textPartida))
							.setText(getString(R.string.partida) + " " + npunts + " / " + pmaxrondas);
			else
				((TextView) findViewById(R.id.textPartida))
						.setText(getString(R.string.partida));

			if (res_idx == 1) {

				String spunts = "0";

				// Scores are read from entry npunts - 1, so an index of 0 shows "0" instead of
				// reading before the array.
				if (npunts != 0)
					spunts = Integer.toString(puntos[0][npunts - 1]);

				for (int np = 1; np < njugs; np++) {
					// With pbanca 3 in game type 1, the last player is left out of the score list.
					if ((pbanca != 3) || (np != njugs - 1))
						if (npunts == 0)
							spunts += " / " + 0;
						else
							spunts += " / " + puntos[np][npunts - 1];
					else if ((tipojuego == 0))
						if (npunts == 0)
							spunts += " / " + 0;
						else
							spunts += " / " + puntos[np][npunts - 1];
				}

				((TextView) findViewById(R.id.textViewPartida)).setText(spunts);

				if (tipojuego == 1)
					for (int np = 0; np < njugs; np++) {
						Tjug[np].setText(nombre(np) + textap(np, true));
					}

				findViewById(R.id.textViewPartida).setVisibility(View.VISIBLE);

			} else if (res_idx == 2) {

				String spunts;

				for (int rp = 0; rp < njugs; rp++) {

					if (npunts == 0)
						spunts = "0";
					else
						spunts = Integer.toString(puntos[rp][npunts - 1]);

					if (tipojuego == 1 && (pbanca == 3) && rp == njugs - 1) {
						Tjug[rp].setText(nombre(rp));

					} else
						Tjug[rp].setText(nombre(rp) + ": " + spunts + textap(rp, false));
				}

				((TextView) findViewById(R.id.textViewPartida)).setText("");

			}

			findViewById(R.id.textPartida).setVisibility(View.VISIBLE);

		}

		if (ojug != -1)
			seljugact(ojug);
		else
			seljugact(hjug);

	}

	/**
	 * -1 selects hjug. For the active player, ordpri gets yellow or white and anyone else gets
	 * black. Other overlaid labels that have cards turn grey, and the rest become transparent.
	 */
	protected void seljugact(int results) {

		if (results == -1)
			results = hjug;

		GradientDrawable drawable;

		for (int i = 0; i < njugs; i++) {

			if ((oferta[i] >= 0) && (tipojuego != 0)) {

				if (ncj[i] != 0 && gtjug[i]) {
					drawable = (GradientDrawable) Tjug[i].getBackground();
					drawable.setColor(0xff999999);
				} else {
					setTextEmpty(Tjug[i]);
				}

			} else {

				if (i == 0 || i == 2 || (i == 3 && (njugs == 5 || njugs == 6)) ||
						(i == 4 && (njugs == 6)) || (!oland) || njugs == 2)
					for (int ib = 0; ib < ncj[i]; ib++) {
						int cardRow = cartasjug[i][ib].numap;
					}

				if (i == (results)) {

					drawable = (GradientDrawable) Tjug[results].getBackground();
					if (results == ordpri) {

						if (ncj[i] > 0 && gtjug[i])
							drawable.setColor(Color.YELLOW);
						else
							drawable.setColor(Color.WHITE);

					} else
						drawable.setColor(Color.BLACK);

				} else {

					if (ncj[i] != 0 && gtjug[i]) {
						drawable = (GradientDrawable) Tjug[i].getBackground();
						drawable.setColor(0xff999999);
					} else {
						setTextEmpty(Tjug[i]);
					}

				}

			}
		}

	}

	/**
	 * Default numbering skips hjug. For example, with hjug 1, players 0, 2 and 3 become 0, 1 and
	 * 2.
	 */
	protected String nombre(int i) {

		if (nombres[i].equals("")) {
			int num = i;
			if (num > hjug)
				num -= 1;
			if (i == hjug)
				return getString(R.string.jug).toUpperCase(Locale.getDefault());
			else if (online)
				return getString(R.string.op).toUpperCase(Locale.getDefault()) + num;
			else
				return getString(R.string.ord).toUpperCase(Locale.getDefault()) + num;
		} else
			return nombres[i];
	}

}
