package com.selbeno.sieteymedia;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnLongClickListener {
	int TSize;
	int altoc;
	int anchoc;
	MButton bAbrir;
	MButton bApuesta;
	MButton bDoblar;
	MButton bMuerto;
	MButton bNooferta;
	MButton bOferta;
	MButton bPasar;
	int njugs;
	int numap;
	int ojug;
	boolean oland;
	Bitmap rback;
	int tipojuego;
	int hjug;
	boolean sentidoreloj;
	int[][] cub;
	boolean[] gtjug;
	tcarta[][] cartasjug;
	ImageView[][] Icartas;
	TextView[] Tjug;
	int cpad;
	int[] ncj;
	int mospar;
	boolean dep;
	boolean solapar;
	int IntTcarta;

	// Lays out the cards of player i on the table and places the player's label next to them.
	public void dcarord(int i) {
		// While dep is set the call changes nothing, not even the label, so the previous layout
		// stays on screen.
		if (dep) {
			return;
		}
		if (i == hjug) {
			dcarjug();
		}
		int labelX = this.cpad;
		// A side hand is drawn as a vertical column at the left or right edge (landscape only).
		boolean sideHand = this.oland && this.njugs != 2 && i != 0 && i != 2
				&& !(i == 3 && (this.njugs == 5 || this.njugs == 6)) && !(i == 4 && this.njugs == 6);
		double widthScale;
		int sideSlots;
		int rows;
		double gapFactor;
		double heightScale;
		if (this.oland) {
			gapFactor = ncj[i] >= 5 && !solapar ? 0.5 : 1.0;
			widthScale = this.njugs >= 5 ? 0.98 : 1.0;
			if (this.njugs == 3) {
				sideSlots = 1;
			} else if (this.njugs >= 4) {
				sideSlots = 2;
			} else {
				sideSlots = 0;
			}
			rows = 2;
			heightScale = 1.0;
		} else {
			if (this.njugs >= 5) {
				rows = this.njugs - 2;
			} else if (this.njugs == 2) {
				rows = 2;
			} else {
				rows = 3;
			}
			heightScale = 0.937;
			widthScale = this.njugs != 3 ? 0.96 : 1.0;
			sideSlots = 0;
			gapFactor = 0.5;
		}
		if (solapar) {
			// Overlapping cards: the gap between them becomes negative.
			double overlap;
			if (sideHand) {
				overlap = this.altoc * -0.6;
			} else {
				overlap = this.anchoc * -0.3;
			}
			// Every gap below is cpad * gapFactor, so dividing by cpad makes that product the
			// overlap in pixels: anchoc 60 and cpad 4 give overlap -18, gapFactor -4.5, and a gap
			// of -18.
			gapFactor = overlap / this.cpad;
		}
		// The usable height is split into rows + 1 bands. For example, height 1000, status bar 40,
		// portrait, 4 players: 960 * 0.937 / 4 ≈ 224.9 px per band.
		double rowHeight = (Height() - getStatusBarHeight()) * heightScale / (rows + 1.0);
		int cardTop;
		if (!this.oland) {
			// Only used when njugs is 4, or 3 counter-clockwise. Player 2 goes to the first row
			// and everyone else to the second.
			int seat = this.njugs != 4 && (this.njugs != 3 || sentidoreloj) ? i : i == 2 ? 1 : 2;
			// With 6 players, players 0 and 3 use row 1, players 2 and 4 row 2, and players 1 and
			// 5 row 3. With 5 players, players 1 and 4 use row 2 and the rest row 1.
			int rowIndex = this.njugs == 6 ? i != 1 && i != 5 ? i != 2 && i != 4 ? 1 : 2 : 3
					: this.njugs == 5 ? i != 1 && i != 4 ? 1 : 2 : seat;
			cardTop = (int) (rowHeight * (rowIndex - 1) + (rowHeight - (this.altoc + this.cpad * 2)) / 2.0);
		} else {
			cardTop = (int) ((rowHeight - (this.altoc + this.cpad * 2)) / 2.0);
		}
		double sideBottom = rowHeight * rows + (rowHeight - (this.cpad * 2 + this.altoc)) / 2.0;
		// With 5 or more players the side columns start a third of the way down, leaving room for
		// the hands across the top.
		double sideTop = this.njugs >= 5
				? cardTop + (sideBottom + this.altoc + this.cpad * 2 + TSize - cardTop) / 3.0
				: cardTop;
		int sideMargin;
		if ((int) (Width() - this.cpad * 2 - (sideSlots + 4) * this.cpad - (5 + sideSlots) * (this.anchoc + this.cpad * 2.0)) > 0.0) {
			if (this.njugs == 3) {
				sideMargin = (int) ((Width() - ((this.anchoc + this.cpad * 2) * 6 + this.cpad * 4)) / 3.0);
			} else {
				sideMargin = (int) (((Width() - ((this.cpad * 2 + this.anchoc) * 5 + this.cpad * 4)) / 2.0 - this.anchoc - this.cpad * 2) / 2.0);
			}
		} else {
			sideMargin = this.cpad * 5;
		}
		// The margin is at least 5 * cpad, but the second clamp wins. Margin plus one card slot
		// may not exceed max(anchoc + 7 * cpad, 10% of width). For example, anchoc 60, cpad 4,
		// width 800 gives a bound of 88, so the margin is 20.
		if (sideMargin < this.cpad * 5) {
			sideMargin = this.cpad * 5;
		}
		if (sideMargin + this.anchoc + this.cpad * 2 > Math.max(this.anchoc + this.cpad * 7, Width() * 0.1)) {
			sideMargin = (int) (Math.max(this.anchoc + this.cpad * 7, Width() * 0.1) - this.anchoc - this.cpad * 2);
		}
		double reservedWidth;
		double leftOffset;
		if (this.njugs == 3 && this.oland) {
			reservedWidth = sideMargin * 2 + this.anchoc + this.cpad * 2;
			leftOffset = reservedWidth;
		} else {
			if (this.oland && solapar) {
				reservedWidth = sideMargin + (this.anchoc + this.cpad * 2 * (gapFactor + 1.0)) * sideSlots;
			} else {
				reservedWidth = 0.0;
			}
			leftOffset = 0.0;
		}
		if (this.njugs == 4 && !this.oland) {
			reservedWidth = Width() / 2.0;
		}
		if (this.njugs == 5 && !this.oland) {
			reservedWidth = Width() / 2.0;
		} else if (this.njugs == 5 && (i == 2 || i == 3)) {
			reservedWidth = Width() / 2.0;
		}
		if (this.njugs == 6 && !this.oland) {
			reservedWidth = Width() / 2.0;
		} else if (this.njugs == 6 && (i == 2 || i == 3 || i == 4)) {
			reservedWidth = Width() * 2.0 / 3.0;
		}
		int sideInset;
		if (this.njugs >= 5 && this.oland) {
			sideInset = sideMargin * 2;
		} else {
			sideInset = 0;
		}
		boolean anyRaised = false;
		// Any raised card moves a left-side column 4 * cpad inward and keeps a top or bottom label
		// from going below the cards.
		for (int k = 0; k < ncj[i]; k++) {
			if (cartasjug[i][k].numap > 0) {
				anyRaised = true;
			}
		}
		int cardY = cardTop;
		double raiseY = 0.0;
		// Cards are grouped by their bet level (numap 0..2).
		for (int group = 0; group < 3; group++) {
			int groupCount = 0;
			for (int k = 0; k < ncj[i]; k++) {
				if (cartasjug[i][k].numap == group) {
					groupCount++;
				}
			}
			double reservedScaled = reservedWidth * widthScale;
			int gapCount = groupCount - 1;
			double gaps = gapCount;
			// Only the sign is used. Zero or less means the group does not fit side by side at its
			// normal gap, so the cards are spread over the width instead.
			int freeSpace = (int) ((Width() * widthScale - reservedScaled - this.cpad * 2 - this.cpad * gapFactor * gaps
					- (this.anchoc + this.cpad * 2.0) * groupCount) / (groupCount + 1));
			int pos = 0;
			for (int k = 0; k < ncj[i]; k++) {
				if (cartasjug[i][k].numap == group) {
					// Only the card at index cub[i][group] is drawn with the back image.
					if (k == cub[i][group]) {
						Icartas[i][k].setImageBitmap(rback);
					} else {
						Icartas[i][k].setImageBitmap(numeros(cartasjug[i][k], this.anchoc, this.altoc, false));
					}
					RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) Icartas[i][k].getLayoutParams();
					int cardX;
					double raiseX;
					if (sideHand) {
						if (i == 1 && !sentidoreloj || i == this.njugs - 1 && sentidoreloj) {
							cardX = Width() - sideMargin - this.anchoc - this.cpad * 2;
						} else if (anyRaised) {
							cardX = sideMargin - this.cpad * 4;
						} else {
							cardX = sideMargin;
						}
						if (groupCount > 1) {
							double span = sideBottom - sideTop;
							double step = span / gaps;
							// If even spacing leaves more than one card height plus gap per step,
							// the cards are packed at a fixed pitch and centred in the span.
							// Otherwise they are stretched evenly over it and may overlap.
							if (step > this.altoc + this.cpad * (gapFactor + 2.0)) {
								cardY = (int) (sideTop
										+ (span - ((this.cpad * 2 + this.altoc) * gapCount + this.cpad * gapFactor * gaps)) / 2.0
										+ (int) (this.altoc + this.cpad * (gapFactor + 2.0)) * pos);
							} else {
								cardY = (int) (sideTop + step * pos);
							}
						} else {
							cardY = (int) (sideTop + (sideBottom - sideTop) / 2.0);
						}
						// Raised cards in a side column shift right by 23% of the card width per
						// level. Elsewhere they shift down 17% of the card height per level.
						// raiseY therefore stays 0 for side hands.
						raiseX = cartasjug[i][k].numap * (this.anchoc * 0.23);
					} else {
						if (freeSpace > 0) {
							if (this.njugs == 6 && this.oland) {
								if ((i != 4 || sentidoreloj) && (i != 2 || !sentidoreloj)) {
									double start;
									if (i == 3) {
										// With 6 players in landscape the width is split into
										// thirds. Player 3 uses the middle third, the other top
										// player the right third, and the remaining player the
										// left third.
										start = Width() * ((1.0 - widthScale) / 6.0 + 0.3333333333333333);
									} else {
										start = Width() * ((1.0 - widthScale) / 3.0 + 0.6666666666666666);
									}
									cardX = (int) (start
											+ (Width() / 3 * widthScale - ((this.cpad * 2 + this.anchoc) * groupCount + this.cpad * gapFactor * gaps)) / 2.0
											+ (int) (this.anchoc + this.cpad * (gapFactor + 2.0)) * pos);
								} else {
									cardX = (int) ((Width() / 3 * widthScale - ((this.cpad * 2 + this.anchoc) * groupCount + this.cpad * gapFactor * gaps)) / 2.0
											+ (int) (this.anchoc + this.cpad * (gapFactor + 2.0)) * pos);
								}
							} else if (this.njugs >= 5 || this.njugs == 4 && !this.oland) {
								double groupStart;
								if (i == 3 && this.njugs == 6 || i == 2 && this.njugs == 4) {
									groupStart = Width() * ((1.0 - widthScale) / 4.0 + 0.25)
											+ (Width() / 2 * widthScale - ((this.cpad * 2 + this.anchoc) * groupCount + this.cpad * gapFactor * gaps)) / 2.0;
								} else if ((i != 4 && i != 3 && i != 5 || sentidoreloj)
										&& (i != 2 && i != 1 || !sentidoreloj)) {
									groupStart = Width() * ((1.0 - widthScale) / 2.0 + 0.5)
											+ (Width() / 2 * widthScale - ((this.anchoc + this.cpad * 2) * groupCount + this.cpad * gapFactor * gaps)) / 2.0;
								} else {
									groupStart = (Width() / 2 * widthScale - ((this.cpad * 2 + this.anchoc) * groupCount + this.cpad * gapFactor * gaps)) / 2.0;
								}
								cardX = (int) (groupStart + (int) (this.anchoc + this.cpad * (gapFactor + 2.0)) * pos);
							} else {
								cardX = (int) ((Width() - leftOffset - ((this.anchoc + this.cpad * 2) * groupCount + this.cpad * gapFactor * gaps)) / 2.0
										+ (int) (this.anchoc + this.cpad * (gapFactor + 2.0)) * pos);
							}
						} else {
							// Not enough room: spread the cards over the available width.
							if (this.njugs <= 3) {
								// For a lone card pos / gaps is 0.0 / 0.0, which is NaN, and Java
								// casts NaN to int as 0, so the card lands at x 0.
								cardX = (int) ((Width() - reservedWidth - this.anchoc - this.cpad * 2) * pos / gaps);
							} else if (this.njugs == 4 && this.oland) {
								cardX = (int) (reservedWidth / 2.0 + pos * (Width() - reservedWidth - this.anchoc - this.cpad * 2) / gaps);
							} else if (this.njugs != 4 && this.njugs != 5 && (this.njugs != 6 || this.oland)) {
								if (i == 4 && !sentidoreloj || i == 2 && sentidoreloj) {
									cardX = (int) (sideInset / 2
											+ (Width() * widthScale - reservedScaled - this.anchoc - this.cpad * 2 - sideInset) * pos / gaps);
								} else {
									double start;
									if (i == 3) {
										start = Width() * ((1.0 - widthScale) / 6.0 + 0.3333333333333333) + sideInset / 2;
									} else {
										start = Width() * ((1.0 - widthScale) / 3.0 + 0.6666666666666666) + sideInset / 2;
									}
									cardX = (int) (start
											+ (Width() * widthScale - reservedScaled - this.anchoc - this.cpad * 2 - sideInset) * pos / gaps);
								}
							} else if (i == 3 && this.njugs == 6 || i == 2 && this.njugs == 4) {
								cardX = (int) (Width() * ((1.0 - widthScale) / 4.0 + 0.25)
										+ (Width() / 2 * widthScale - this.anchoc - this.cpad * 2) * pos / gaps);
							} else if ((i == 4 || i == 3 || i == 5) && !sentidoreloj
									|| (i == 2 || i == 1) && sentidoreloj) {
								cardX = (int) (sideInset / 2
										+ pos * (Width() * widthScale - reservedScaled - this.anchoc - this.cpad * 2 - sideInset) / gaps);
							} else {
								cardX = (int) ((2.0 - widthScale) * reservedWidth + sideInset / 2
										+ (Width() * widthScale - reservedScaled - this.anchoc - this.cpad * 2 - sideInset) * pos / gaps);
							}
						}
						if (this.oland && sentidoreloj && this.njugs == 3) {
							cardX = (int) (cardX + leftOffset);
						}
						raiseY = this.altoc * 0.17 * cartasjug[i][k].numap;
						raiseX = 0.0;
					}
					cardParams.setMargins((int) (cardX + raiseX), (int) (cardY + raiseY), 0, 0);
					Icartas[i][k].setLayoutParams(cardParams);
					Icartas[i][k].setPadding(this.cpad, this.cpad, this.cpad, this.cpad);
					Icartas[i][k].setVisibility(View.VISIBLE);
					// The label's x follows the first card of each group, so it ends at the first
					// card of the last non-empty group.
					if (pos == 0) {
						labelX = cardX;
					}
					if (cardY > cardTop) {
						cardTop = cardY;
					}
					pos++;
				}
			}
		}
		if (ojug == i) {
			if (this.numap == 0) {
				ordcarjug(i, 2, 1, 0);
			} else if (this.numap == 1) {
				ordcarjug(i, 0, 2, 1);
			} else {
				ordcarjug(i, 0, 1, 2);
			}
		} else {
			ordcarjug(i, 0, 1, 2);
		}
		// Each Icartas row must hold at least 21 views. Slots from ncj[i] upward are hidden, so
		// cards from a larger earlier hand do not linger.
		for (int k = ncj[i]; k < 21; k++) {
			Icartas[i][k].setVisibility(View.GONE);
		}
		// Without cards the label still needs a horizontal position.
		if (ncj[i] <= 0) {
			if (sideHand) {
				if (i == 1 && !sentidoreloj || i == this.njugs - 1 && sentidoreloj) {
					labelX = Width() - sideMargin - this.anchoc - this.cpad * 2;
				} else {
					labelX = sideMargin;
				}
				int middle = (int) (sideTop + (sideBottom - sideTop) / 2.0);
				if (middle > cardTop) {
					cardTop = middle;
				}
			} else if (this.njugs == 6 && this.oland) {
				if (i == 4 && !sentidoreloj || i == 2 && sentidoreloj) {
					labelX = (int) ((Width() / 3 * widthScale - (this.anchoc + this.cpad * 2)) / 2.0);
				} else if (i == 3) {
					labelX = (int) (Width() * ((1.0 - widthScale) / 6.0 + 0.3333333333333333)
							+ (Width() / 3 * widthScale - (this.anchoc + this.cpad * 2)) / 2.0);
				} else {
					labelX = (int) (Width() * ((1.0 - widthScale) / 3.0 + 0.6666666666666666)
							+ (Width() / 3 * widthScale - (this.anchoc + this.cpad * 2)) / 2.0);
				}
			} else if (this.njugs < 5 && (this.njugs != 4 || this.oland)) {
				labelX = (int) ((Width() - leftOffset - (this.anchoc + this.cpad * 2)) / 2.0);
				if (this.njugs == 3 && i == 2 && sentidoreloj) {
					labelX = (int) (labelX + leftOffset);
				}
			} else {
				double x;
				if ((i != 3 || this.njugs != 6) && (i != 2 || this.njugs != 4)) {
					if ((i != 4 && i != 3 && i != 5 || sentidoreloj) && (i != 2 && i != 1 || !sentidoreloj)) {
						x = Width() * ((1.0 - widthScale) / 2.0 + 0.5)
								+ (Width() / 2 * widthScale - (this.anchoc + this.cpad * 2)) / 2.0;
					} else {
						x = (Width() / 2 * widthScale - (this.anchoc + this.cpad * 2)) / 2.0;
					}
				} else {
					x = Width() * ((1.0 - widthScale) / 4.0 + 0.25)
							+ (Width() / 2 * widthScale - (this.anchoc + this.cpad * 2)) / 2.0;
				}
				labelX = (int) x;
			}
		}
		RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) Tjug[i].getLayoutParams();
		// The label goes below the cards if it fits there, otherwise beside them.
		boolean labelBelow = false;
		// The label goes under the cards only for IntTcarta below 94 and when no card is raised,
		// or for side hands. It must also fit above the bottom of the screen.
		if (IntTcarta < 94 && (!anyRaised || sideHand)) {
			double top = cardTop + raiseY;
			if (!(this.altoc + top + this.cpad * 1.5 + TSize > Height() - getStatusBarHeight())) {
				labelParams.setMargins(labelX + this.cpad, (int) (top + this.altoc + this.cpad * 1.5), 0, 0);
				gtjug[i] = false;
				labelBelow = true;
			}
		}
		if (!labelBelow) {
			double bottom = cardTop + raiseY + this.altoc + this.cpad;
			// Placed beside the cards, the label's bottom lines up with the card bottom, clamped
			// so it never extends past the screen.
			int labelY = (int) (bottom - TSize);
			if (TSize + labelY > Height() - getStatusBarHeight()) {
				labelY = Height() - getStatusBarHeight() - TSize;
			}
			labelParams.setMargins(this.cpad * 2 + labelX, labelY, 0, 0);
			// gtjug[i] marks the beside placement, and the width below is reduced by 2 * cpad for
			// it.
			gtjug[i] = true;
		}
		seljugact(ojug);
		int labelWidth = Width();
		int labelWidthBeside = Width();
		if (this.oland) {
			if (sideHand) {
				// A side label is as wide as a card plus 23% per level of maxapm(i), limited to
				// the space left to the right of labelX.
				labelWidth = Math.min((int) (this.anchoc + this.anchoc * 0.23 * maxapm(i)), Width() - this.cpad - labelX);
				labelWidthBeside = Math.min((int) (this.anchoc + this.anchoc * 0.23 * maxapm(i)), Width() - labelX);
				if (tipojuego == 1) {
					labelWidth = Math.max(this.anchoc + sideMargin + this.cpad, labelWidth);
					labelWidthBeside = Math.max(this.anchoc + sideMargin + this.cpad * 2, labelWidthBeside);
				}
			}
		} else {
			if (this.njugs >= 4) {
				if (i == 3 && this.njugs == 6 || i == 2 && this.njugs == 4) {
					labelWidth = Width() - this.cpad * 2 - labelX;
				} else if ((i != 4 && i != 3 && i != 5 || sentidoreloj) && (i != 2 && i != 1 || !sentidoreloj)) {
					labelWidth = (int) (Width() * ((1.0 - widthScale) / 2.0 + 0.5)
							+ (Width() * widthScale - reservedWidth * widthScale - this.cpad * 2 - labelX));
				} else {
					labelWidth = (int) (Width() * widthScale - reservedWidth * widthScale - this.cpad * 2 - labelX);
				}
			} else {
				labelWidth = Width() - this.cpad * 2 - labelX;
			}
			labelWidthBeside = labelWidth;
		}
		int maxWidth = gtjug[i] ? labelWidthBeside - this.cpad * 2 : labelWidth;
		Tjug[i].setMaxWidth(maxWidth);
		// Side hands keep multi-line labels without ellipsis unless tipojuego is 0.
		if (!sideHand || tipojuego == 0) {
			Tjug[i].setMaxLines(1);
			if (tipojuego == 0) {
				if (mospar == 2) {
					Tjug[i].setEllipsize(TextUtils.TruncateAt.MIDDLE);
				} else {
					Tjug[i].setEllipsize(TextUtils.TruncateAt.END);
				}
			} else {
				Tjug[i].setEllipsize(TextUtils.TruncateAt.MIDDLE);
			}
		}
		// The label and then the buttons are raised above the card views. The buttons come last,
		// so they stay on top.
		Tjug[i].bringToFront();
		bPasar.bringToFront();
		bApuesta.bringToFront();
		bDoblar.bringToFront();
		bMuerto.bringToFront();
		bAbrir.bringToFront();
		bOferta.bringToFront();
		bNooferta.bringToFront();
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.LayoutP);
		// Margins were changed on existing LayoutParams, so a new layout pass is required for them
		// to take effect.
		layout.requestLayout();
		layout.invalidate();
	}
}
